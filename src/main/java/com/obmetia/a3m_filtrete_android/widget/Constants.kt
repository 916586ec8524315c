package com.obmetia.a3m_filtrete_android.widget

/** Key for the flag that indicates whether the widget is currently active. */
const val IS_WIDGET_ACTIVE_KEY = "widget.IS_WIDGET_ACTIVE"
