/*
 * Holds the dashboard payload read by Gson, with renamed JSON keys mapped onto the four
 * sample-info fields, and checks it for stale sensor data. hasDataGapOnDevices walks filterList in
 * order, turns each device's last-upload timestamp into whole days before now, and compares that
 * against dataGapThreshold.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.lib.utils.extensions.toDate
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

data class DashboardResponse(
    val dataGapThreshold: Int,
    val badgeCount: Int,
    val filterList: @JvmSuppressWildcards List<FilterDevice>,
    val indoorDeviceList: @JvmSuppressWildcards List<IndoorDeviceResponse>,
    val outdoorDeviceList: List<OutdoorDeviceResponse>,
    val currentOutdoorAirQuality: CurrentOutdoorDeviceResponse?,

    @SerializedName("ultrafineInfo")
    val ultrafineSampleInfo: SampleListInfoResponse,

    @SerializedName("PM2_5Info")
    val pmTwoPointFiveSampleInfo: SampleListInfoResponse,

    @SerializedName("PM10Info")
    val pmTenSampleInfo: SampleListInfoResponse,

    @SerializedName("IAQInfo")
    val iaqSampleInfo: SampleListInfoResponse

) : Cacheable {

    /**
     * Returns (true, days) for the first filter device whose gap reaches the threshold, otherwise
     * (false, 0); the indoor and outdoor lists are not checked. The current time is read once, so
     * every device is measured against the same instant.
     */
    fun hasDataGapOnDevices(): Pair<Boolean, Long> {
        val today = Date()

        val (hasFViolation, fViolationDays) = hasDataGap(filterList, today)

        if ( hasFViolation ) {
            return Pair(true, fViolationDays)
        }

        return Pair(false, 0L)
    }

    private fun hasDataGap(devices: List<FilterDevice>, today: Date): Pair<Boolean, Long> {
        devices.forEach { device ->
            val daysSinceLastData = calculateDataGapDurationInDays(device, today)
            // The comparison is inclusive: with a threshold of 3, a device silent for exactly 3
            // days matches, and the first match ends the loop.
            if (daysSinceLastData >= dataGapThreshold) {
                return Pair(true, daysSinceLastData)
            }
        }

        return Pair(false, 0L)
    }

    private fun calculateDataGapDurationInDays(device: FilterDevice, today: Date): Long {
        // A missing value, a missing timestamp or a string that gives no date counts as zero days,
        // so such a device matches only when the threshold is zero or less.
        val lastDataDate = device.sensorFilterValue?.lastDataUploadTS?.toDate() ?: return 0L
        return calculateDifferenceInDays(today, lastDataDate)
    }

    private fun calculateDifferenceInDays(endDate: Date, startDate: Date): Long {
        val difference = endDate.time - startDate.time
        // Conversion truncates toward zero, so 71 hours gives 2 days; a timestamp later than now
        // gives a negative count.
        return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS)
    }

    private fun String.toDate(): Date? {
        return toDate("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    }
}
