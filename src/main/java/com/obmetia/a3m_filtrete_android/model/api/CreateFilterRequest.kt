/*
 * Builds the request body for creating a filter from a NewFilter. fromNewFilter fills one detail
 * block based on the filter type. SENSOR gets the sensor's identifiers plus the UPC and optional
 * lot, box and manufacturing values. TIMER gets the dimensions and a computed replacement date,
 * and BARCODE gets the UPC. The other two blocks stay null, and any other type sends no block at
 * all. The install date comes from the moment the request is built.
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.util.toFormattedString
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME_SHORT
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class CreateFilterRequest(
    val filterLabel: String,
    val locationId: String,
    val filterType: FilterType,
    val installDate: String,
    val sensorFilterInfo: SensorFilterInfo? = null,
    val timerFilterInfo: TimerFilterInfo? = null,
    val barcodeFilterInfo: BarcodeFilterInfo? = null
) {
    companion object {
        fun fromNewFilter(newFilter: NewFilter): CreateFilterRequest {
            var sensorFilterInfo: SensorFilterInfo? = null
            var timerFilterInfo: TimerFilterInfo? = null
            var barcodeFilterInfo: BarcodeFilterInfo? = null

            // Only the branch matching the type assigns its variable, so at most one of the three
            // info fields in the result is non-null.
            when (newFilter.filterType) {
                FilterType.SENSOR -> {
                    // also runs bindOptionalValues on the new SensorFilterInfo and then returns
                    // that same object, so the assigned value carries whatever that call binds.
                    sensorFilterInfo = SensorFilterInfo(
                        sensorDeviceToken = newFilter.sensor.sensorDeviceToken,
                        firmwareVersion = newFilter.sensor.firmwareVersion,
                        hardwareVersion = newFilter.sensor.hardwareVersion,
                        macAddress = newFilter.sensor.macAddress,
                        upc = newFilter.upc
                    ).also { sensorFilterInfo ->
                        sensorFilterInfo.bindOptionalValues(
                            lotNumber = newFilter.lotNumber,
                            boxNumber = newFilter.boxNumber,
                            manufacturingDate = newFilter.manufacturingDate
                        )
                    }
                }
                FilterType.TIMER -> {
                    // The date starts at the current moment and moves forward by lifetime days.
                    // For example, a lifetime of 90 gives a date 90 days from now, and adding to
                    // DAY_OF_YEAR carries into the next year when needed.
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    calendar.add(Calendar.DAY_OF_YEAR, newFilter.lifetime)

                    timerFilterInfo = TimerFilterInfo(
                        length = newFilter.filterSize.widthAsString,
                        width = newFilter.filterSize.heightAsString,
                        depth = newFilter.filterSize.thicknessAsString,
                        replacementDate = calendar.time.toFormattedString(API_FORMAT_TIME_SHORT)
                    )
                }
                FilterType.BARCODE -> {
                    barcodeFilterInfo = BarcodeFilterInfo(
                        upc = newFilter.upc
                    )
                }
                else -> {
                }
            }

            // installDate comes from Date() at call time rather than from newFilter, so building
            // the request later shifts the install date by the same amount.
            return CreateFilterRequest(
                filterLabel = newFilter.name,
                locationId = newFilter.location.id,
                filterType = newFilter.filterType,
                sensorFilterInfo = sensorFilterInfo,
                timerFilterInfo = timerFilterInfo,
                barcodeFilterInfo = barcodeFilterInfo,
                installDate =
                Date().toFormattedString(API_FORMAT_TIME_SHORT))
        }
    }
}
