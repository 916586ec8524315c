/*
 * Holds one filter or purifier entry for a widget: its id, name, kind, work info and whether it is
 * selected.
 */
package com.obmetia.a3m_filtrete_android.widget.model

import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo

data class AppWidgetFilter(
    val id: String,
    val name: String,
    val type: Type,
    val filterInfo: FilterWidgetWorkInfo,
    val isSelected: Boolean = false
) {
    enum class Type {
        SMART_FILTER, FILTER, SMART_AIR_PURIFIER, AIR_PURIFIER
    }
}
