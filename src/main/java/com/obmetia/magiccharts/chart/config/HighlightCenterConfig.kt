/*
 * Groups center-circle and highlight settings: the circle values and three flags are required,
 * while highlight colors and radius default to zero.
 */
package com.obmetia.magiccharts.chart.config

data class HighlightCenterConfig(
    var centerCircleRadius: Float,
    var centerCircleColor: Int,

    var isCenterHighlightEnabled: Boolean,
    var isCenterCircleEnabled: Boolean,
    var isCenterCircleInDataGapsEnabled: Boolean,

    var highlightStartColor: Int = 0,
    var highlightEndColor: Int = 0,
    var highlightRadius: Float = 0f,
)
