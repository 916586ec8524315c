/*
 * Turns the shared FilterDevice record into one of two feature-level filter models. Sensor-type
 * records become SmartFilterDevice and every other record becomes BarcodeFilterDevice. Missing
 * nested values are replaced with empty strings, false or empty lists, so the returned models
 * carry no nulls for those fields. The companion helpers are stateless and public: one derives
 * remaining and total lifetime days from the date strings, and the other builds the size label
 * that both branches use.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInDays
import com.obmetia.lib.utils.extensions.require
import com.obmetia.lib.utils.extensions.toDate
import com.obmetia.lib.utils.extensions.toDateTimeZoneGMT

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FilterDeviceFactory : DeviceFactory<FilterDevice, com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice> {

    override fun create(deviceData: FilterDevice): com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice {

        // Only an exact match with FilterType.SENSOR.value selects the smart model; any other
        // type, null included, goes to the barcode branch.
        return if (deviceData.filterType == FilterType.SENSOR.value) {
            // If sensorFilterValue is absent, every dimension and product field becomes "", size
            // becomes "" and lastDataUpdate is null; lastUpdate is read with toDate while
            // lastDataUpdate uses the GMT extension, both with the same format.
            SmartFilterDevice(
                installDate = deviceData.installDate,
                filterId = deviceData.filterId,
                propertyName = deviceData.locationLabel,
                roomName = deviceData.filterLabel,
                lifetimePercentage = deviceData.percentRemaining,
                lastUpdate = deviceData.lastUploadTS?.toDate(DeviceFactory.LAST_UPDATE_FORMAT),
                lastDataUpdate = deviceData.sensorFilterValue?.lastDataUploadTS?.toDateTimeZoneGMT(DeviceFactory.LAST_UPDATE_FORMAT),
                drsSerialNumber = deviceData.drsSerialNumber ?: "",
                drsDeviceModel = deviceData.drsDeviceModel ?: "",
                drsActive = deviceData.drsActive,
                width = deviceData.sensorFilterValue?.width ?: "",
                length = deviceData.sensorFilterValue?.length ?: "",
                depth = deviceData.sensorFilterValue?.depth ?: "",
                filterName = deviceData.sensorFilterValue?.filterModel ?: "",
                filterMpr = deviceData.sensorFilterValue?.mpr ?: "",
                filterFamily = deviceData.sensorFilterValue?.familyName ?: "",
                upc = deviceData.sensorFilterValue?.upc ?: "",
                macAddress = deviceData.sensorFilterValue?.macAddress ?: "",
                size = getSize(deviceData.sensorFilterValue?.getSize(), deviceData.sensorFilterValue?.width, deviceData.sensorFilterValue?.length, deviceData.sensorFilterValue?.depth)
            )

        } else {
            // The barcode model's day counts come from the install and replacement date strings,
            // not from any counter in the payload.
            val (remainingDays, dayLifetime) = calculateRemainingDays(deviceData)

            // isDeepPleat parses depth as a float, and a missing or non-numeric depth counts as 0,
            // so "4" is deep while "1" is not.
            return BarcodeFilterDevice(
                installDate = deviceData.installDate,
                length = deviceData.barcodeFilterValue?.length ?: "",
                width = deviceData.barcodeFilterValue?.width ?: "",
                depth = deviceData.barcodeFilterValue?.depth ?: "",
                size = getSize(deviceData.barcodeFilterValue?.size, deviceData.barcodeFilterValue?.width, deviceData.barcodeFilterValue?.length, deviceData.barcodeFilterValue?.depth),
                mpr = deviceData.barcodeFilterValue?.mpr ?: "",
                upc = deviceData.barcodeFilterValue?.upc ?: "",
                familyName = deviceData.barcodeFilterValue?.familyName ?: "",
                filterModel = deviceData.barcodeFilterValue?.filterModel ?: "",
                filterId = deviceData.filterId,
                remainingDays = remainingDays,
                totalDays = dayLifetime,
                propertyName = deviceData.locationLabel,
                roomName = deviceData.filterLabel,
                isRapFilter = deviceData.barcodeFilterValue?.rapEnabled ?: false,
                isDeepPleat = (deviceData.barcodeFilterValue?.depth?.toFloatOrNull() ?: 0f) > 1.0f,
                allTimerOptionsInDays = deviceData.barcodeFilterValue?.getLifetimeOptions() ?: listOf()
            )
        }
    }

    companion object {
        const val SIMPLE_DATE_FORMAT = "yyyy-MM-dd"
        /**
         * Both dates are parsed in this same zone, so their day difference is not shifted by the
         * zone choice.
         */
        private const val EASTERN_STANDARD_TIMEZONE = "EST"

        /**
         * Returns (remaining days, total lifetime days), measured from install to replacement and
         * from install to now.
         */
        fun calculateRemainingDays(filterDevice: FilterDevice): Pair<Int, Int> {
            return if (filterDevice.barcodeFilterValue?.replacementDate != null) {
                // A new formatter is built on each call because SimpleDateFormat holds mutable
                // parse state and is not thread-safe.
                val simpleDateFormat = SimpleDateFormat(SIMPLE_DATE_FORMAT, Locale.US)
                simpleDateFormat.timeZone = TimeZone.getTimeZone(EASTERN_STANDARD_TIMEZONE)
                val replacementDate = simpleDateFormat.parse(filterDevice.barcodeFilterValue?.replacementDate).require(
                    "Replacement Date shouldn't be null"
                )
                val installDate = simpleDateFormat.parse(filterDevice.installDate).require(
                    "Install Date shouldn't be null"
                )

                // Total lifetime is the diffInDays result between the replacement and install
                // dates, truncated to Int.
                val daysLifetime = (replacementDate.diffInDays(installDate)).toInt()

                // If the lifetime is 90 and 30 days have passed since install, this gives (60,
                // 90); once 100 days have passed, the remaining count is clamped to give (0, 90).
                Pair(kotlin.math.max(daysLifetime - Date().diffInDays(installDate).toInt(), 0), daysLifetime)
            } else {
                // Without a replacement date the result is zero remaining out of a total of one.
                Pair(0, 1)
            }
        }

        /**
         * A non-null size is returned as given, even when blank; otherwise, for example, width
         * "16", length "25" and depth "1" give "16x25x1", and any null dimension gives "".
         */
        fun getSize(size: String?, width: String?, length: String?, depth: String?): String {
            size?.let {
                return it
            }

            return if(width != null && length != null && depth != null) "${width}x${length}x${depth}"
            else ""
        }
    }
}
