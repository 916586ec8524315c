/*
 * Declares conversions from device-list and air-quality network responses into widget models: work
 * info, widget filter entries, indoor widget state and indoor device items. Every method takes a
 * widgetId, so each result is tied to one widget. The overloads that take filter devices, and
 * mapToIndoorDeviceItem, return nullable results. The overloads that take an indoor device with
 * its serial number always return a value.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import android.content.Context
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceListResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorDeviceItem
import com.obmetia.a3m_filtrete_android.widget.indoor.IndoorWidget
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import java.util.ArrayList

interface WidgetDataMapper {
    /**
     * Maps a whole device list into a mutable ArrayList, unlike the single-device overloads below.
     */
    fun mapToFilterWidgetWorkInfo(
        deviceListResponse: DeviceListResponse,
        widgetId: Int
    ): ArrayList<FilterWidgetWorkInfo>

    fun mapToFilterInfo(
        widgetId: Int,
        filter: DeviceListResponse.FilterDevice
    ): FilterWidgetWorkInfo?

    fun mapToFilterInfo(
        widgetId: Int,
        serialNumber: String,
        device: DeviceListResponse.IndoorDevice
    ): FilterWidgetWorkInfo

    fun mapToFilterInfo(widgetId: Int, filter: FilterDevice): FilterWidgetWorkInfo?

    fun mapToAppWidgetFilters(deviceListResponse: DeviceListResponse, widgetId: Int): ArrayList<AppWidgetFilter>

    fun mapToFilter(widgetId: Int, filterDevice: DeviceListResponse.FilterDevice): AppWidgetFilter?

    fun mapToFilter(
        widgetId: Int,
        serialNumber: String,
        indoorDevice: DeviceListResponse.IndoorDevice
    ): AppWidgetFilter

    /**
     * This is the only method that takes a Context and a device name alongside the fetched
     * air-quality data.
     */
    fun mapToIndoorWidget(
        appContext: Context,
        widgetId: Int,
        deviceName: String,
        deviceData: IndoorAirQualityDeviceDataResponse
    ): IndoorWidget

    fun mapToIndoorDeviceItem(widgetId: Int, indoorDevice: DeviceListResponse.IndoorDevice): IndoorDeviceItem?
}
