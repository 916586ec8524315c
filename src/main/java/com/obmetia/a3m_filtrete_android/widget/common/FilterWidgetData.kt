/*
 * Models what a filter widget can show as a closed set of cases: indoor air-quality data, a filter
 * device, or no device at all. Every case carries the widget's work info, so callers can read it
 * without first matching on the case, and a when over the sealed class must cover all three.
 */
package com.obmetia.a3m_filtrete_android.widget.common

import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo

sealed class FilterWidgetData {
    abstract val filterWidgetWorkInfo: FilterWidgetWorkInfo

    data class IndoorDeviceData(
        override val filterWidgetWorkInfo: FilterWidgetWorkInfo,
        val indoorAirQualityDeviceDataResponse: IndoorAirQualityDeviceDataResponse
    ) : FilterWidgetData()

    data class FilterDeviceData(
        override val filterWidgetWorkInfo: FilterWidgetWorkInfo,
        val filterDevice: FilterDevice
    ) : FilterWidgetData()

    data class DeviceMissing(
        override val filterWidgetWorkInfo: FilterWidgetWorkInfo
    ) : FilterWidgetData()
}
