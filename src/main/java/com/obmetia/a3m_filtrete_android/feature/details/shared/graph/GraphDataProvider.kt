package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.model.AirQualityData
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.magiccharts.chart.LineChartView
import java.util.Date

/**
 * Supplies range colors, y-axis steps, label and point counts, and date text for the air quality
 * graph.
 */
interface GraphDataProvider {
    fun generateChartRanges(rangeInfo: RangeInfo?): List<LineChartView.ChartRange>?

    fun generateYRanges(chartRanges: List<LineChartView.ChartRange>): List<LineChartView.YRange>

    fun labelsAmountByViewWidth(period: Period): Int

    fun dataPointsAmount(period: Period, deviceType: DeviceType): Int

    fun formatDate(period: Period, date: Date, deviceType: DeviceType): String

    fun formatDateForAccessibilityPageLoaded(
        selectedPeriod: Period,
        airQualityData: AirQualityData,
    ): String
}
