/*
 * Converts a NewFilter into the network request for creating a filter. fromNewFilter reads the
 * filter type, builds only the matching info block from the new filter's sensor, size, UPC and
 * lifetime data, and leaves the other two blocks null. It then assembles the request with the
 * label and location id and stamps the install date with the current date.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormattedString

import java.util.Date

data class CreateFilterRequest(
    val filterLabel: String,
    val locationId: String,
    val filterType: FilterType,
    val installDate: String,
    val sensorFilterInfo: SensorFilterInfo? = null,
    val timerFilterInfo: TimerFilterInfo? = null,
    val barcodeFilterInfo: BarcodeFilterInfo? = null,
    val testFlag: Boolean = false
) {
    companion object {
        /**
         * The with scope makes the NewFilter's properties (filterType, sensor, upc, name,
         * location) readable without a qualifier.
         */
        fun fromNewFilter(newFilter: NewFilter) = with(newFilter) {
            var sensorFilterInfo: SensorFilterInfo? = null
            var timerFilterInfo: TimerFilterInfo? = null
            var barcodeFilterInfo: BarcodeFilterInfo? = null
            // Each branch assigns only its own block. Any other FilterType falls into the empty
            // else, so all three blocks stay null.
            when (filterType) {
                FilterType.SENSOR -> {
                    sensorFilterInfo = SensorFilterInfo(
                        sensorDeviceToken = sensor.sensorDeviceToken,
                        firmwareVersion = sensor.firmwareVersion,
                        hardwareVersion = sensor.hardwareVersion,
                        macAddress = sensor.macAddress,
                        upc = upc
                    ).apply {
                        // Lot number, box number and manufacturing date are handed to the new
                        // sensor block after construction rather than through its constructor.
                        bindOptionalValues(
                            lotNumber = lotNumber,
                            boxNumber = boxNumber,
                            manufacturingDate = manufacturingDate
                        )
                    }
                }
                // The timer and barcode blocks both take a replacement date produced by
                // formatLifetimeToReplacementDate on the new filter.
                FilterType.TIMER -> {
                    timerFilterInfo = TimerFilterInfo(
                        width = filterSize.widthAsString,
                        length = filterSize.heightAsString,
                        depth = filterSize.thicknessAsString,
                        replacementDate = formatLifetimeToReplacementDate()
                    )
                }
                FilterType.BARCODE -> {
                    barcodeFilterInfo = BarcodeFilterInfo(
                        upc = upc,
                        replacementDate = formatLifetimeToReplacementDate()
                    )
                }
                else -> {
                }
            }
            // The install date is the date at conversion time, formatted with the yyyy-MM-dd
            // pattern. The test flag is explicitly false.
            CreateFilterRequest(
                filterLabel = name,
                locationId = location.id,
                filterType = filterType,
                sensorFilterInfo = sensorFilterInfo,
                timerFilterInfo = timerFilterInfo,
                barcodeFilterInfo = barcodeFilterInfo,
                installDate = Date().toFormattedString("yyyy-MM-dd"),
                testFlag = false
            )
        }
    }
}
