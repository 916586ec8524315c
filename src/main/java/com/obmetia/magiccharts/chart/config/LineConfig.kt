/*
 * Mutable line-drawing settings for the chart, grouping stroke, background, shadow and position
 * values; as a data class with var fields, equality and copies cover all ten properties.
 */
package com.obmetia.magiccharts.chart.config

import androidx.annotation.ColorInt

data class LineConfig(
    var lineStrokeWidth: Float = 0f,
    var lineStrokeHalfWidth: Float = 0f,
    var showLineBackground: Boolean = true,
    @ColorInt var lineBackgroundColor: Int = 0,
    var useProportionByRangeAmount: Boolean = false,
    @ColorInt var shadowColor: Int = 0,
    var shadowRadius: Float = 0f,
    var lineBackgroundDataGapHeight: Float = 0f,
    var startPosition: Int = 0,
    var centerOffsetPosition: Int = 0
)
