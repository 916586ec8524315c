/*
 * Declares the widget data source: it stores and deletes per-widget work info for filter, indoor
 * and outdoor widgets, keyed by widget id, and loads them singly or as a list. Remote data, namely
 * outdoor devices, filter lists, indoor devices and widget contents, and the fan-speed command,
 * are returned as RxJava Single values. Each Single emits one result or an error.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import android.content.Context

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceUpdateResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorDeviceItem
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidget
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetFan
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import com.obmetia.a3m_filtrete_android.widget.outdoor.OutdoorWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.outdoor.search.OutdoorWidgetSearchItem

import io.reactivex.Single

interface WidgetDataRepository {

    fun addFilterWidgetWorkInfo(info: FilterWidgetWorkInfo)

    fun deleteFilterWidgetWorkInfo(widgetId: Int)

    /**
     * Returns null when nothing is stored for that widget id; the indoor and outdoor loaders share
     * this nullable shape.
     */
    fun loadFilterWidgetWorkInfo(widgetId: Int): FilterWidgetWorkInfo?

    fun loadFilterWidgetWorkInfoList(): List<FilterWidgetWorkInfo>

    fun addIndoorWidgetWorkInfo(workInfo: IndoorWidgetWorkInfo)

    fun deleteIndoorWidgetWorkInfo(widgetId: Int)

    fun loadIndoorWidgetWorkInfo(widgetId: Int): IndoorWidgetWorkInfo?

    fun loadIndoorWidgetWorkInfoList(): List<IndoorWidgetWorkInfo>

    fun loadOutdoorDevice(coordinates: LocationCoordinates): Single<OutdoorDevice>

    fun loadCurrentLocationDevice(): Single<OutdoorDevice>

    /**
     * Emits a list of search items rather than full devices, one per match.
     */
    fun searchOutdoorDevice(searchQuery: String): Single<List<OutdoorWidgetSearchItem>>

    fun addOutdoorWidgetWorkInfo(workInfo: OutdoorWidgetWorkInfo)

    fun loadOutdoorWidgetWorkInfo(widgetId: Int): OutdoorWidgetWorkInfo?

    fun loadOutdoorWidgetWorkInfoList(): List<OutdoorWidgetWorkInfo>

    fun deleteOutdoorWidgetWorkInfo(widgetId: Int)

    /**
     * Coordinates default to null, so callers may omit them; the shown code does not define what
     * null selects.
     */
    fun loadOutdoorDeviceList(
        coordinates: LocationCoordinates? = null
    ): Single<List<OutdoorDevice>>

    fun getFilterWidgetData(
        filterWidgetWorkInfo: FilterWidgetWorkInfo
    ): Single<FilterWidgetData>

    fun getFilterList(
        widgetId: Int
    ): Single<List<AppWidgetFilter>>

    fun loadIndoorDevices(
        widgetId: Int
    ): Single<List<IndoorDeviceItem>>

    /**
     * Takes a Context as well as ids, so the result can carry already-resolved text.
     */
    fun loadIndoorWidgetData(
        appContext: Context, widgetId: Int, serialNumber: String
    ): Single<IndoorWidget>

    /**
     * Takes a widget-level fan state rather than a raw speed and emits the device's update
     * response.
     */
    fun updateFanSpeed(
        serialNumber: String, fanState: IndoorWidgetFan.FanState
    ): Single<IndoorDeviceUpdateResponse>
}
