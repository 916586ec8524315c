/*
 * Base for parcelable air-quality devices built from measure ranges. It keys devices by id or by
 * coordinates and reshapes their ranges so they meet end to end.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable

abstract class InOutBaseDevice(override val deviceMeasureRanges: List<MeasureRange> = emptyList()) : AirQualityDevice, Parcelable {
    /**
     * A blank deviceId falls back to "latitude,longitude" as the key.
     */
    val deviceKey: String get() = if (deviceId.isNotBlank()) deviceId else "$latitude,$longitude"

    override fun adjustMeasureRanges(): List<MeasureRange> {
        // After sorting by minimum, the first range keeps its own minimum and each later one
        // starts at the previous maximum, so [0-10],[12-20] becomes [0-10],[10-20].
        var lastMinValue: Double? = null
        var lastMaxValue: Double? = null
        return deviceMeasureRanges
            .sortedBy { it.rangeMinValue }
            .map { measureRange ->
                if (lastMinValue == null) { lastMinValue = measureRange.rangeMinValue }
                else { lastMinValue = lastMaxValue }

                lastMaxValue = measureRange.rangeMaxValue
                return@map MeasureRange(
                    rangeName = measureRange.rangeName,
                    rangeMinValue = lastMinValue ?: 0.0,
                    rangeMaxValue = lastMaxValue!!,
                    rangeStartColor = measureRange.rangeStartColor,
                    rangeEndColor = measureRange.rangeEndColor
                )
            }
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(deviceMeasureRanges)
    }

    /**
     * Only the ranges are parceled, so this reads back exactly what writeToParcel wrote.
     */
    private constructor(source: Parcel) : this(source.createTypedArrayList(MeasureRange.CREATOR)!!)
}
