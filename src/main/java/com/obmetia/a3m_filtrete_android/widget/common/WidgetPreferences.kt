/*
 * Declares the storage contract for per-widget work records of three widget kinds: outdoor, filter
 * and indoor. Each kind has the same four operations: look up one record by widget id, add a
 * record, delete by widget id, and load every stored record of that kind.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo

interface WidgetPreferences {
    /**
     * Yields null when no stored outdoor record has this widget id.
     */
    fun loadOutdoorWidgetWorkInfo(widgetId: Int): OutdoorWidgetWorkInfo?
    fun addOutdoorWidgetWorkInfo(workInfo: OutdoorWidgetWorkInfo)
    fun deleteOutdoorWidgetWorkInfo(widgetId: Int)
    fun loadOutdoorWidgetWorkInfoList(): List<OutdoorWidgetWorkInfo>

    fun loadFilterWidgetWorkInfo(widgetId: Int): FilterWidgetWorkInfo?
    fun addFilterWidgetWorkInfo(info: FilterWidgetWorkInfo)
    fun deleteFilterWidgetWorkInfo(widgetId: Int)
    fun loadFilterWidgetWorkInfoList(): List<FilterWidgetWorkInfo>

    fun addIndoorWidgetWorkInfo(workInfo: IndoorWidgetWorkInfo)
    fun deleteIndoorWidgetWorkInfo(widgetId: Int)
    fun loadIndoorWidgetWorkInfo(widgetId: Int): IndoorWidgetWorkInfo?
    fun loadIndoorWidgetWorkInfoList(): List<IndoorWidgetWorkInfo>
}
