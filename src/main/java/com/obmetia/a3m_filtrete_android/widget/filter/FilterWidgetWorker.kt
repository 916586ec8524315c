package com.obmetia.a3m_filtrete_android.widget.filter

import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter

val FilterWidgetWorkInfo.canShowBluetooth: Boolean
    get() = when (type) {
        AppWidgetFilter.Type.SMART_FILTER -> true
        AppWidgetFilter.Type.AIR_PURIFIER -> false
        AppWidgetFilter.Type.SMART_AIR_PURIFIER -> false
        AppWidgetFilter.Type.FILTER -> false
    }
