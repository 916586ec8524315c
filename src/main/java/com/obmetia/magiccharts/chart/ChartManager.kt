package com.obmetia.magiccharts.chart

import com.obmetia.magiccharts.chart.config.ChartGeneralConfig
import com.obmetia.magiccharts.chart.config.HighlightCenterConfig
import com.obmetia.magiccharts.chart.config.XAxisConfig

/**
 * Holds the configuration used by the chart components.
 */
internal class ChartManager {

    // chart config
    internal var generalConfig = ChartGeneralConfig()
        private set

    /**
     * Reading this or xAxisConfig before init() throws. HighlightCenterView reads
     * highlightCenterConfig in its own init block, so init() must run before that view is built.
     */
    internal lateinit var highlightCenterConfig: HighlightCenterConfig
        private set

    internal lateinit var xAxisConfig: XAxisConfig
        private set

    /*
        Initialization methods
     */
    /**
     * Prepares the initial setup for the [ChartManager] and its related components (but don't
     * instantiate them yet).
     */
    fun init(
        generalConfig: ChartGeneralConfig,
        xAxisConfig: XAxisConfig,
        highlightCenterConfig: HighlightCenterConfig
    ) {
        // Replaces all three configs at once. Views read them through getters, so they pick up the
        // new values on their next draw.
        this.generalConfig = generalConfig
        this.xAxisConfig = xAxisConfig
        this.highlightCenterConfig = highlightCenterConfig
    }
}

// Click segment piece properties
private const val THRESHOLD_MOVE_DISREGARDED_IN_PX = 20

// how smoothed should the curve be between the dot points of the line chart
// these values are combined to scale the segment curve adjustments**
// small values = less curving
// big values = more curving
// * use values above 0
private const val LINE_CURVE_COEFFICIENT = 5f
private const val LINE_CURVE_PERCENT_MAX_VALUE = 0.7f
private const val LINE_CURVE_COEFFICIENT_EXTREME_VALUES = 50

// needed to generate the gradients
private const val GRADIENT_MINIMUM_SPACE_BETWEEN_COLORS = 0.0001f
