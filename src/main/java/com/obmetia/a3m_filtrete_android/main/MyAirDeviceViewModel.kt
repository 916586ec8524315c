/*
 * Builds the display model for one air-quality device. generateChartRanges turns the device's
 * measure ranges into chart bands ordered by lower bound, with each band after the first
 * continuing from where the previous band ended.
 */
package com.obmetia.a3m_filtrete_android.main

import com.obmetia.a3m_filtrete_android.model.MeasureRange
import com.obmetia.a3m_filtrete_android.util.parseColorSafely
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import java.util.Date

/**
 * Values for one device card. airQualityText and airQualityTextColor come from the range the
 * latest reading falls in, and particlesValue is that reading rounded up.
 */
data class MyAirDeviceViewModel(
    val header: String,
    val lastUpdate: Date?,
    val airQualityText: String = "",
    val airQualityTextColor: String = "",
    val measureUnit: String,
    val particlesValue: Int,
    var isCurrentLocation: Boolean = false,
    val deviceType: DeviceType,
    val chartValues: List<ChartValue> = listOf(),
    val deviceMeasureRanges: List<MeasureRange> = listOf()
) {
    fun generateChartRanges(): List<ChartRange> {
        val chartRanges = mutableListOf<ChartRange>()

        // Sorting first keeps the bands contiguous. Ranges 12.1–35 and 0–12 become bands 0–12 and
        // 12–35.
        val measureRange = deviceMeasureRanges.sortedBy { it.rangeMinValue }

        // Both values start as null. That is how the loop tells the first range, which keeps its
        // own minimum, from the later ones.
        var rangeMin: Double? = null
        var rangeMax: Double? = null
        measureRange.forEach {
            // Each range after the first starts where the previous one ended
            rangeMin = if (rangeMin == null) it.rangeMinValue else rangeMax
            rangeMax = it.rangeMaxValue

            chartRanges.add(
                ChartRange(
                    it.rangeName,
                    parseColorSafely(it.rangeStartColor),
                    (rangeMin)?.toFloat() ?: 0.0f,
                    (rangeMax)!!.toFloat()
                )
            )
        }

        return chartRanges
    }
}
