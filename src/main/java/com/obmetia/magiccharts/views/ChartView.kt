/*
 * Renders one of three layers of a shared LineChart as an Android View. Each measure pass first
 * runs the chart's initialSetup with the viewport size and then sizes the view. Drawing is
 * delegated to the LineChart method that matches the chosen layer.
 */
package com.obmetia.magiccharts.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.obmetia.magiccharts.controllers.LineChart
import com.obmetia.magiccharts.core.ChartConfig

/**
 * View that draws one layer of the [LineChart] received in its constructor,
 * selected by its [LayerType].
 */
class ChartView @JvmOverloads constructor(
    val lineChart: LineChart = LineChart(emptyList(), emptyList(), ChartConfig()),
    val layerType: LayerType = LayerType.CHART,
    val viewportWidth: Int = 0,
    val viewportHeight: Int = 0,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Measures once at construction with the fixed viewport size.
     */
    init {
        measure(
                MeasureSpec.makeMeasureSpec(viewportWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewportHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs initialSetup before drawingSpaceWidth is read below.
        lineChart.initialSetup(viewportWidth, viewportHeight)

        when (layerType) {
            // Only the CHART layer uses the chart's drawing-space width, which can differ from the
            // viewport width. The RANGES and BLUR layers use the viewport width.
            LayerType.CHART -> setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(lineChart.drawingSpaceWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewportHeight, MeasureSpec.EXACTLY)
            )
            else -> setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(viewportWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewportHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        when (layerType) {
            LayerType.CHART -> lineChart.createChart(canvas)
            LayerType.RANGES -> lineChart.createRanges(canvas)
            LayerType.BLUR -> lineChart.createBlur(canvas)
        }
    }

    enum class LayerType {
        CHART,
        RANGES,
        BLUR
    }
}
