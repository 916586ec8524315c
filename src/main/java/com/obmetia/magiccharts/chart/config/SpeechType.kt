/*
 * Closed set of three cases carrying LineChartView values, so a when over it can be exhaustive.
 */
package com.obmetia.magiccharts.chart.config

import com.obmetia.magiccharts.chart.LineChartView

sealed class SpeechType {
    class PointSelected(
        val centerValue: LineChartView.ChartValue,
        val centerRange: LineChartView.ChartRange?,
    ) : SpeechType()

    /**
     * Only this case carries start, center and end values together.
     */
    class Scroll(
        val startValue: LineChartView.ChartValue,
        val centerValue: LineChartView.ChartValue,
        val endValue: LineChartView.ChartValue,
        val centerRange: LineChartView.ChartRange?,
    ) : SpeechType()

    /**
     * Has no center value and no range.
     */
    class ContentDescription(
        val startValue: LineChartView.ChartValue,
        val endValue: LineChartView.ChartValue,
    ) : SpeechType()
}
