/*
 * Builds the request that replaces an existing filter with a new one. fromNewFilter keeps the old
 * filter's id and records the build date as the install date. It fills only the info block that
 * matches the new filter's type and leaves the other two null.
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.util.toFormattedString
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME_SHORT

import java.util.Calendar
import java.util.Date
import java.util.Locale

data class ReplaceFilterRequest(
        val filterId: String,
        val filterType: FilterType,
        val installDate: String,
        val sensorFilterInfo: SensorFilterInfo? = null,
        val timerFilterInfo: TimerFilterInfo? = null,
        val barcodeFilterInfo: BarcodeFilterInfo? = null
) {

    companion object {
        /**
         * oldFilterId becomes filterId, so the request names the filter being replaced while every
         * other value comes from newFilter.
         */
        fun fromNewFilter(oldFilterId: String, newFilter: NewFilter): ReplaceFilterRequest {
            var sensorFilterInfo: SensorFilterInfo? = null
            var timerFilterInfo: TimerFilterInfo? = null
            var barcodeFilterInfo: BarcodeFilterInfo? = null

            when(newFilter.filterType) {
                FilterType.SENSOR -> {
                    sensorFilterInfo = SensorFilterInfo(newFilter.sensor.sensorDeviceToken, newFilter.sensor.firmwareVersion, newFilter.sensor.hardwareVersion, newFilter.sensor.macAddress, newFilter.upc)
                    sensorFilterInfo.bindOptionalValues(newFilter.lotNumber, newFilter.boxNumber, newFilter.manufacturingDate)
                }
                FilterType.BARCODE -> {
                    barcodeFilterInfo = BarcodeFilterInfo(newFilter.upc)
                }
                FilterType.TIMER -> {
                    // The expiry date is today plus the filter's lifetime in days, using the
                    // default time zone; a lifetime of 90 moves the calendar 90 days ahead and
                    // rolls into the next year when needed.
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    calendar.add(Calendar.DAY_OF_YEAR, newFilter.lifetime)
                    timerFilterInfo = TimerFilterInfo(
                            newFilter.filterSize.widthAsString,
                            newFilter.filterSize.heightAsString,
                            newFilter.filterSize.thicknessAsString,
                            calendar.time.toFormattedString(API_FORMAT_TIME_SHORT))
                }
            }

            return ReplaceFilterRequest(
                    oldFilterId,
                    newFilter.filterType,
                    Date().toFormattedString(API_FORMAT_TIME_SHORT),
                    sensorFilterInfo,
                    timerFilterInfo,
                    barcodeFilterInfo
            )
        }
    }
}
