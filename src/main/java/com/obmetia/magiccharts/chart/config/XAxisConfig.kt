/*
 * Holds mutable x-axis settings: label text appearances, vertical position, height, highlighting,
 * tap handling, background color and tap callback.
 */
package com.obmetia.magiccharts.chart.config

import com.obmetia.magiccharts.chart.LineChartView
import com.obmetia.magiccharts.chart.XAxisView

/**
 * Only handleTaps (true) and callbackTap (null) have defaults, so named arguments are needed to
 * skip them.
 */
internal data class XAxisConfig(
    var textAppearanceReference: Int,
    var highlightTextAppearanceReference: Int,
    var position: LineChartView.VerticalPosition,
    var height: Float,
    var isHighlightEnabled: Boolean,
    var handleTaps: Boolean = true,
    var backgroundColor: Int,
    var callbackTap: XAxisView.Tap? = null
)
