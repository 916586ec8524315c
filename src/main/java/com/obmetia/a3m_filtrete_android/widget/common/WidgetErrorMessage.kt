/*
 * Widget error text: a title and a subtitle that defaults to empty.
 */
package com.obmetia.a3m_filtrete_android.widget.common

data class WidgetErrorMessage(val title: String, val subtitle: String = "")
