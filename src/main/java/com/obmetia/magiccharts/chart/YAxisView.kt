package com.obmetia.magiccharts.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout
import android.widget.TextView
import com.obmetia.magiccharts.chart.config.YAxisConfig

/**
 * Kind of {@link View} that is responsible to draw Y axis labels.
 */
internal class YAxisView(
    context: Context,
    private val chartManager: ChartManager
) : FrameLayout(context, null, 0) {

    /**
     * Read from chartManager on each access, so a replaced config is picked up.
     */
    private val yAxisConfig: YAxisConfig
        get() = chartManager.yAxisConfig

    /**
     * Paint that will be used to draw text.
     */
    private val textPaint: Paint = Paint()
    private val textBounds: Rect = Rect()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Label x depends on width, so labels are redrawn after a resize.
        invalidate()
    }

    /**
     * Override default onDraw function to draw y-labels.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each range name is drawn where chartManager places it. Both coordinates depend on the
        // measured text bounds.
        chartManager.yRanges.forEach { range ->
            textPaint.getTextBounds(range.name, 0, range.name.length, textBounds)
            val x = chartManager.calculateXForYAxis(width, textBounds.width())
            val y = chartManager.calculateYForYAxis(range.position, textBounds.height())
            if (canvas != null) {
                canvas.drawText(range.name, x, y, textPaint)
            }
        }
    }

    /**
     * Initial setup for this class.
     */
    fun setup() {
        // Make sure we draw as we need.
        this.setWillNotDraw(false)

        // Setup Paint for text.
        setupPaint()

        // Set layout for this view, with vertical margins so labels match the position of data.
        val params =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                val (topMargin, bottomMargin) = chartManager.calculateVerticalMarginsForYAxis()
                // Horizontal margins stay 0. Only top and bottom follow the chart.
                setMargins(0, topMargin, 0, bottomMargin)
            }
        layoutParams = params
    }

    /**
     * Setup Paint for text to be drawn.
     */
    private fun setupPaint() {
        // Setup values for regular text.
        val textView = TextView(context)
        // Applied without the zero check that XAxisView makes.
        textView.setTextAppearance(yAxisConfig.textAppearanceReference)
        textPaint.apply {
            color = textView.currentTextColor
            textSize = textView.textSize
            typeface = textView.typeface
            isAntiAlias = true
        }
    }
}
