/*
 * Groups filter, indoor and outdoor devices and checks whether any filter's data upload has
 * lapsed. existDataGapOnDevices walks the filters in order and parses each filter's last upload
 * string with a fixed US-locale format. It converts the elapsed time into whole days and stops at
 * the first filter whose gap reaches dataGapThreshold, returning true with that day count.
 */
package com.obmetia.a3m_filtrete_android.model

import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME_WITHOUT_UTC
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class DeviceList(
        val dataGapThreshold: Int? = null,
        val filterList: List<FilterDevice> = emptyList(),
        val indoorDeviceList: List<IndoorDevice> = emptyList(),
        var outdoorDeviceList: MutableList<OutdoorDevice> = mutableListOf(),
        val currentOutdoorAirQuality: OutdoorDevice? = null
) {

    fun existDataGapOnDevices() : Pair<Boolean, Long> {
        val today = Date()
        val gapInfo = hasGapDataInFilters(today , filterList)
        // When no filter qualifies, hasGapDataInFilters already returns (false, 0), so this result
        // matches.
        return if (gapInfo.first) gapInfo else Pair(false, 0)
    }

    private fun hasGapDataInFilters(today: Date, filterList: List<FilterDevice>): Pair<Boolean, Long> {
        filterList.forEach{
            val diffInDays = calculateGapDataInSensor(today, it)
            if (checkIfGapTranspessedThreshold(diffInDays)) return Pair(true, diffInDays)
        }

        return Pair(false, 0)
    }

    private fun checkIfGapTranspessedThreshold(diffInDays: Long): Boolean =
            dataGapThreshold != null && diffInDays >= dataGapThreshold

    private fun calculateGapDataInSensor(today: Date, it: FilterDevice) =
            calculateDifferenceInDays(today, it.sensorFilterValue?.lastDataUploadTS?.let { lastDataUpdate -> stringToDate(lastDataUpdate) })

    private fun calculateDifferenceInDays(endDate: Date, startDate: Date?): Long {
        if(startDate != null) {
            val diff = endDate.time - startDate.time
            // The conversion truncates, so 47 hours gives 1 day; a null start date (no sensor
            // value, upload time or parsed date) gives 0.
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        }
        return 0
    }

    private fun stringToDate(dateStr : String): Date? = dateStr.toDate(API_FORMAT_TIME_WITHOUT_UTC, Locale.US)

}
