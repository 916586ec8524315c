/*
 * Holds mutable chart settings in one data class: layout measurements, a flag for stopping on data
 * points, and optional callbacks for movement, label taps, edge reaches and accessibility speech
 * text.
 */
package com.obmetia.magiccharts.chart.config

import com.obmetia.magiccharts.chart.LineChartView

/**
 * Private to this file, so it serves only as the default of reachEdgeTimeout.
 */
private const val REACH_EDGES_TIMEOUT_MS = 300L

data class GeneralConfig(
    var fixedSpace: Float = 0f,

    var fullWidth: Int = 0,
    var fullHeight: Int = 0,
    var space: Float = 0f,
    var minMarginVertical: Float = 0f,
    var maxRangeValue: Float = 0f,
    var chartHeight: Float = 0f,

    var stopOnDataPoints: Boolean = true,

    var onMoveChanges: ((lastVisible: LineChartView.ChartValue, range: LineChartView.ChartRange?) -> Unit)? = null,
    var onTapLabel: ((point: LineChartView.ChartValue) -> Unit)? = null,
    var onReachEdgeListener: ((Boolean, Boolean) -> Unit)? = null,
    var reachEdgeTimeout: Long = REACH_EDGES_TIMEOUT_MS,

    var onAccessibilitySpeech: ((type: SpeechType) -> String)? = null,
)
