/*
 * Builds the request body for replacing a filter. fromNewFilter takes the old filter's id and a
 * NewFilter, fills exactly one type-specific info object chosen by the filter type, and stamps
 * today's date as the install date. The other info fields stay null, and testFlag keeps its false
 * default.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormattedString
import java.util.Date

data class ReplaceFilterRequest(
    val filterId: String,
    val filterType: FilterType,
    val installDate: String,
    val sensorFilterInfo: SensorFilterInfo? = null,
    val timerFilterInfo: TimerFilterInfo? = null,
    val barcodeFilterInfo: BarcodeFilterInfo? = null,
    val testFlag: Boolean = false
) {
    companion object {
        fun fromNewFilter(oldFilterId: String, newFilter: NewFilter): ReplaceFilterRequest {
            // The install date uses the device clock at the moment of the call.
            val today = Date()
            // Gives a four-digit year, then a two-digit month and day, separated by hyphens.
            val dateformat = "yyyy-MM-dd"

            // All three start null, and the when below assigns only the one matching filterType.
            var sensorFilterInfo: SensorFilterInfo? = null
            var timerFilterInfo: TimerFilterInfo? = null
            var barcodeFilterInfo: BarcodeFilterInfo? = null

            when (newFilter.filterType) {
                FilterType.SENSOR -> {
                    sensorFilterInfo = SensorFilterInfo(
                        newFilter.sensor.sensorDeviceToken,
                        newFilter.sensor.firmwareVersion,
                        newFilter.sensor.hardwareVersion,
                        newFilter.sensor.macAddress,
                        newFilter.upc
                    ).also {
                        // Lot number, box number and manufacturing date are attached after
                        // construction rather than passed to the constructor.
                        it.bindOptionalValues(
                            newFilter.lotNumber,
                            newFilter.boxNumber,
                            newFilter.manufacturingDate
                        )
                    }
                }
                // The filter's height is sent in the length field. The replacement date is derived
                // from the new filter's lifetime.
                FilterType.TIMER -> timerFilterInfo = TimerFilterInfo(
                    width = newFilter.filterSize.widthAsString,
                    length = newFilter.filterSize.heightAsString,
                    depth = newFilter.filterSize.thicknessAsString,
                    replacementDate = newFilter.formatLifetimeToReplacementDate()
                )
                FilterType.BARCODE -> barcodeFilterInfo = BarcodeFilterInfo(
                    upc = newFilter.upc,
                    replacementDate = newFilter.formatLifetimeToReplacementDate()
                )
            }

            // filterId carries the id of the filter being replaced, not of the new one.
            return ReplaceFilterRequest(
                filterId = oldFilterId,
                filterType = newFilter.filterType,
                installDate = today.toFormattedString(format = dateformat),
                sensorFilterInfo = sensorFilterInfo,
                timerFilterInfo = timerFilterInfo,
                barcodeFilterInfo = barcodeFilterInfo
            )
        }
    }
}
