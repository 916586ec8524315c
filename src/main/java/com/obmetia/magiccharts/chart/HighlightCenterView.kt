/*
 * Draws the marker for the value under the chart's horizontal center: a filled circle and, behind
 * it, a gradient column with a round top that reaches the bottom edge. All sizes, colors and flags
 * come from the shared ChartManager, and the point drawn is whatever LinePoint is in
 * pointCenterOffset. onSizeChanged fixes the column's bottom, and each onDraw rebuilds the column
 * path and its gradient from the current y. ChartManager.highlightCenterConfig must be set before
 * construction, because init reads the circle color from it.
 */
package com.obmetia.magiccharts.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.view.View

import com.obmetia.magiccharts.chart.config.HighlightCenterConfig

internal class HighlightCenterView(
    context: Context,
    private val chartManager: ChartManager
) : View(context, null, 0) {

    /*
        Drawing properties
     */
    internal var pointCenterOffset: LineChartView.LinePoint? = null
    private val centerCirclePaint = Paint()

    // to draw center highlight
    private val centerHighlightPaint: Paint by lazy {
        Paint()
    }
    private val centerHighlightCircleBounds: RectF by lazy {
        RectF()
    }
    private val centerHighlightCircleTopBordersBounds: RectF by lazy {
        RectF()
    }
    private val centerHighlightPath: Path by lazy {
        Path()
    }

    // Private properties
    private var normalizedHeight = 0f

    /**
     * The center value always sits at half the full chart width.
     */
    private val centerXPosition: Float
        get() = chartManager.generalConfig.fullWidth / 2f

    private val highlightCenterConfig: HighlightCenterConfig
        get() = chartManager.highlightCenterConfig

    /**
     * With the x axis on top, every y shifts down by the axis height.
     */
    private val topSpace: Float
        get() = if (chartManager.xAxisConfig.position == LineChartView.VerticalPosition.TOP) {
            chartManager.xAxisConfig.height
        } else {
            0f
        }

    /*
        Initialization
     */
    init {
        centerCirclePaint.isAntiAlias = true
        centerCirclePaint.color = highlightCenterConfig.centerCircleColor

        centerHighlightPaint.isAntiAlias = true
        centerHighlightPaint.style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // initialize restrictions
        normalizedHeight = if (chartManager.xAxisConfig.position == LineChartView.VerticalPosition.TOP)
            // The column ends at the view's bottom when the axis is on top, and at chartHeight
            // otherwise.
            h.toFloat() else chartManager.generalConfig.chartHeight
    }

    /*
        Draw methods
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val currentCenterPointOffset = pointCenterOffset
        // Nothing is drawn without a point, nor for a gap unless gap circles are enabled.
        if (currentCenterPointOffset != null && (currentCenterPointOffset.plot || highlightCenterConfig.isCenterCircleInDataGapsEnabled)) {

            // A gap has no y, so its marker sits at chartHeight, the bottom of the plotting area.
            val centerY = (if (currentCenterPointOffset.plot) currentCenterPointOffset.y else chartManager.generalConfig.chartHeight) + topSpace

            // draw center background circle
            if (highlightCenterConfig.isCenterHighlightEnabled) {
                drawBackgroundsCircle(canvas, centerY)
            }

            // draw line center center circle
            if (highlightCenterConfig.isCenterCircleEnabled) {
                canvas.drawCircle(
                    centerXPosition,
                    centerY,
                    highlightCenterConfig.centerCircleRadius,
                    centerCirclePaint
                )
            }
        }
    }

    private fun drawBackgroundsCircle(canvas: Canvas, yPosition: Float) {
        // Left edge of a box two radii wide, centered on the marker.
        val backCircleX = centerXPosition - highlightCenterConfig.highlightRadius

        updateBackgroundCirclePaint(yPosition)
        updateBackgroundCenterBounds(backCircleX, yPosition)

        // create arc path for background circle
        centerHighlightPath.reset()

        // top line
        centerHighlightPath.moveTo(
            centerHighlightCircleBounds.left + highlightCenterConfig.highlightRadius,
            centerHighlightCircleBounds.top
        )
        // The box is exactly two radii wide, so left + radius equals right - radius; this line has
        // zero length and leaves the path at the top center.
        centerHighlightPath.lineTo(
            centerHighlightCircleBounds.right - highlightCenterConfig.highlightRadius,
            centerHighlightCircleBounds.top
        )

        // arcs to circle shape
        centerHighlightPath.arcTo(
            centerHighlightCircleTopBordersBounds,
            RIGHT_ARC_START_ANGLE,
            RIGHT_ARC_END_ANGLE
        )

        // The arc before this one sweeps from the top to the right side of the top square, ending
        // one radius below the top. This line then runs down to normalizedHeight.
        centerHighlightPath.lineTo(
            centerHighlightCircleBounds.right,
            centerHighlightCircleBounds.bottom
        )

        // bottom line
        centerHighlightPath.lineTo(
            centerHighlightCircleBounds.left,
            centerHighlightCircleBounds.bottom
        )
        // Climbs the left side to where the left arc begins, so that arc sweeps 90 degrees from
        // the left side (180) back to the top.
        centerHighlightPath.lineTo(
            centerHighlightCircleBounds.left,
            centerHighlightCircleBounds.top + highlightCenterConfig.highlightRadius
        )

        // arcs to circle shape
        centerHighlightPath.arcTo(
            centerHighlightCircleTopBordersBounds,
            LEFT_ARC_START_ANGLE,
            LEFT_ARC_END_ANGLE
        )
        // The left arc already ends at the starting point, so close() adds no visible edge.
        centerHighlightPath.close()

        // draw center highlight circle
        canvas.drawPath(centerHighlightPath, centerHighlightPaint)
    }

    /**
     * The shape's top is one radius above the marker, which centers the rounded top on it; the arc
     * bounds are the top square of the shape.
     */
    private fun updateBackgroundCenterBounds(backCircleX: Float, yPosition: Float) {
        // background circle bounds to draw the circle shape and its round borders
        centerHighlightCircleBounds.set(
            backCircleX, // left
            yPosition - highlightCenterConfig.highlightRadius, // top

            // right
            backCircleX + (highlightCenterConfig.highlightRadius * 2),

            normalizedHeight // bottom
        )

        // background circle top borders bounds
        centerHighlightCircleTopBordersBounds.set(
            centerHighlightCircleBounds.left, // left
            centerHighlightCircleBounds.top, // top
            centerHighlightCircleBounds.right, // right

            // bottom
            centerHighlightCircleBounds.top + (highlightCenterConfig.highlightRadius * 2)
        )
    }

    /**
     * x0 equals x1, so the gradient is vertical. It runs from the top of the shape to its bottom,
     * and CLAMP holds the end colors beyond that. Null positions spread the two colors evenly.
     */
    private fun updateBackgroundCirclePaint(yPosition: Float) {
        // background circle paint
        centerHighlightPaint.shader = LinearGradient(
            0f, // x0
            yPosition - highlightCenterConfig.highlightRadius, // y0
            0f, // x1
            normalizedHeight, // y1

            intArrayOf(
                highlightCenterConfig.highlightStartColor,
                highlightCenterConfig.highlightEndColor
            ),

            null,
            Shader.TileMode.CLAMP
        )
    }
}

// arc dimensions
private const val LEFT_ARC_START_ANGLE = 180f
/**
 * This value and RIGHT_ARC_END_ANGLE are passed to arcTo as sweep angles, so each arc covers a
 * quarter circle.
 */
private const val LEFT_ARC_END_ANGLE = 90f
/**
 * In canvas degrees, -90 is the top of the oval and 180 is its left side.
 */
private const val RIGHT_ARC_START_ANGLE = -90f
private const val RIGHT_ARC_END_ANGLE = 90f
