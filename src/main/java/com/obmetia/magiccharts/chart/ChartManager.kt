/*
 * Turns chart values into a per-pixel line and answers position queries against it.
 * calculatePixelPoints places values one generalConfig.space apart, takes each y from its range,
 * derives control points and samples a cubic curve between neighbours. The result is that
 * pixelPoints holds one LinePoint per pixel step, with new pages inserted at the front.
 * lineConfig.centerOffsetPosition is an index into pixelPoints, and the lookup helpers divide it
 * by space to get value indices. The pagination and edge handlers move that shared center and
 * update paginationConfig during scrolling, and the gradient helpers build color and stop arrays
 * from chartRanges.
 */
package com.obmetia.magiccharts.chart

import com.obmetia.magiccharts.chart.LineChartView.ChartRange
import com.obmetia.magiccharts.chart.LineChartView.ChartValue
import com.obmetia.magiccharts.chart.LineChartView.HorizontalPosition
import com.obmetia.magiccharts.chart.LineChartView.LinePoint
import com.obmetia.magiccharts.chart.LineChartView.VerticalPosition
import com.obmetia.magiccharts.chart.LineChartView.YRange
import com.obmetia.magiccharts.chart.config.GeneralConfig
import com.obmetia.magiccharts.chart.config.HighlightCenterConfig
import com.obmetia.magiccharts.chart.config.LineConfig
import com.obmetia.magiccharts.chart.config.PaginationConfig
import com.obmetia.magiccharts.chart.config.XAxisConfig
import com.obmetia.magiccharts.chart.config.YAxisConfig
import com.obmetia.magiccharts.util.orZero
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Holds the configuration used by the chart components.
 */
internal class ChartManager {

    /**
     * Set once the center has been off the last pixel after a timeout, and never cleared here.
     */
    private var canStartHandlingEdgeScreenListener = false
    // chart config
    internal lateinit var generalConfig: GeneralConfig
    /**
     * init assigns only generalConfig, xAxisConfig and highlightCenterConfig. lineConfig,
     * yAxisConfig and paginationConfig must be assigned before any method reads them, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var lineConfig: LineConfig
    internal lateinit var xAxisConfig: XAxisConfig
    internal lateinit var yAxisConfig: YAxisConfig
    internal lateinit var highlightCenterConfig: HighlightCenterConfig
    internal lateinit var paginationConfig: PaginationConfig
    internal var chartRanges: List<ChartRange> = emptyList()
    internal var yRanges: List<YRange> = emptyList()
    internal var chartValues: MutableList<ChartValue> = mutableListOf()
    /**
     * Entry k lies k pixels right of the first value, and value index i sits at entry i * space.
     */
    internal val pixelPoints = mutableListOf<LinePoint>()
    /**
     * Starting at construction time means no edge callback fires until reachEdgeTimeout has first
     * elapsed.
     */
    private var lastReachEdgesTime: Long = System.currentTimeMillis()

    /*
        Initialization methods
     */
    /**
     * Prepares the initial setup for the [ChartManager] and its related components (but don't
     * instantiate them yet).
     */
    fun init(
        generalConfig: GeneralConfig,
        xAxisConfig: XAxisConfig,
        highlightCenterConfig: HighlightCenterConfig
    ) {
        this.generalConfig = generalConfig
        this.xAxisConfig = xAxisConfig
        this.highlightCenterConfig = highlightCenterConfig
    }

    /**
     * Returns the first range whose inclusive bounds contain the value, so a value on a shared
     * boundary goes to the earlier range. first() throws NoSuchElementException when no range
     * matches.
     */
    internal fun getRange(chartValue: ChartValue): ChartRange = chartRanges.first {
        (chartValue.value.orZero() >= it.minValue) && (chartValue.value.orZero() <= it.maxValue)
    }

    internal fun calculatePixelPoints(
        newValues: List<ChartValue>? = null,
        fromOnSizeChanged: Boolean = false,
        fromNewData: Boolean = false
    ) {
        // A resize must not rebuild an existing line, because createPixelPoints prepends rather
        // than replaces and would duplicate the entries.
        if (fromOnSizeChanged && pixelPoints.isNotEmpty()) return

        val calcPoints = mutableListOf<CalculatedPoint>()
        var xPosition = generalConfig.fullWidth / 2f
        // For a new page, the current first value is appended after the new values so the page's
        // last segment joins the existing line; createPixelPoints leaves that final segment
        // without a label.
        val values = if (fromNewData) newValues?.toMutableList()?.apply {
            add(chartValues.first())
        } ?: chartValues.toMutableList()
        else newValues?.toMutableList() ?: chartValues.toMutableList()

        values.forEach {
            val yPoint = getYPointByRange(it)
            // Converts to screen coordinates, where y grows downward, so larger values sit higher.
            val yPointWithOffset = generalConfig.chartHeight - yPoint
            val label = it.label
            val plot = it.value != null
            // Exact zeros are tracked because calculateControlPoints levels the handle of points
            // next to them.
            val isZero = it.value == 0f
            calcPoints.add(
                CalculatedPoint(
                    x = xPosition,
                    y = yPointWithOffset,
                    label = label,
                    plot = plot,
                    isZero = isZero
                )
            )
            xPosition += generalConfig.space
        }

        calculateControlPoints(calcPoints)
        createPixelPoints(calcPoints, fromNewData)
    }

    internal fun findCurrentPoint() = getChartIndexFromPixelPosition(lineConfig.centerOffsetPosition)

    /**
     * Clamping means the first value returns itself; with empty chartValues, coerceIn(0, -1)
     * throws IllegalArgumentException.
     */
    internal fun findPreviousClosestPoint(): Triple<Int, ChartValue, ChartRange> =
        getChartIndexFromPixelPosition(lineConfig.centerOffsetPosition).minus(1).coerceIn(
            0,
            chartValues.size - 1
        ).let { value ->
            Triple(value, chartValues[value], getRange(chartValues[value]))
        }

    internal fun findNextClosestPoint(): Triple<Int, ChartValue, ChartRange> =
        getChartIndexFromPixelPosition(lineConfig.centerOffsetPosition).plus(1).coerceIn(
            0,
            chartValues.size - 1
        ).let { value ->
            Triple(value, chartValues[value], getRange(chartValues[value]))
        }

    /**
     * Moves one full view width left of the center, stopping at pixel 0.
     */
    internal fun findPointOnPreviousScreen(): Triple<Int, ChartValue, ChartRange> {
        val centerPosition = lineConfig.centerOffsetPosition
        return getChartIndexFromPixelPosition(
            (centerPosition - generalConfig.fullWidth).coerceAtLeast(
                0
            )
        ).coerceIn(0, chartValues.size - 1).let { value ->
            Triple(value, chartValues[value], getRange(chartValues[value]))
        }
    }

    internal fun findFirstOnNextScreen(): Triple<Int, ChartValue, ChartRange> {
        val centerPosition = lineConfig.centerOffsetPosition
        // Caps the pixel at the last index of pixelPoints before converting it to a value index.
        return getChartIndexFromPixelPosition(
            (centerPosition + generalConfig.fullWidth).coerceAtMost(pixelPoints.size - 1)
        ).let { value ->
            Triple(value, chartValues[value], getRange(chartValues[value]))
        }
    }

    internal fun getRangeFromCenter(index: Int): Pair<Int, Int> {
        val halfWidth = (generalConfig.fullWidth / 2)
        // Finds the first and last value indices within half a view width of the given value.
        // Example: space 50, fullWidth 400 and index 10 give pixels 300 and 700, which map to 6
        // and 14 before clamping.
        val start = getChartIndexFromPixelPosition((index * generalConfig.space.toInt()) - halfWidth)
        val end = getChartIndexFromPixelPosition((index * generalConfig.space.toInt()) + halfWidth)
        return Pair(start, end)
    }

    /**
     * With null, returns an offset that snaps the center toward a multiple of space: forward when
     * the remainder is at least half a space, backward otherwise. Example: space 50 and center 110
     * leave remainder 10, which is below 25, so the result is -11. With a target, the result is
     * just the distance from the current center.
     */
    internal fun calculateCenterOffsetClosestPoint(newCenter: Int?): Int {
        val offsetFromCurrent = if (newCenter == null) {
            val space = generalConfig.space
            val centerPosition = lineConfig.centerOffsetPosition
            val remainder = centerPosition % space.toInt()
            val remainingPixels = space.toInt() + 1 - remainder

            if (remainder != 0)
                if (remainder >= (space / 2)) remainingPixels
                else -remainder - 1
            else 0
        } else {
            newCenter - lineConfig.centerOffsetPosition
        }

        return offsetFromCurrent
    }

    /**
     * Opposite of getChartIndexFromPixelPosition; fractional pixels are truncated.
     */
    internal fun calculatePixelPosition(chartValuePosition: Int) =
        (chartValuePosition * generalConfig.space).toInt()

    internal fun calculateXForYAxis(width: Int, textWidth: Int) =
        if (yAxisConfig.position == HorizontalPosition.LEFT) {
            yAxisConfig.rangeMarginHorizontal
        } else {
            width - yAxisConfig.rangeMarginHorizontal - textWidth
        }

    internal fun calculateYForYAxis(rangePosition: Float, textHeight: Int): Float {
        val minMargin = generalConfig.minMarginVertical + lineConfig.lineStrokeWidth
        val chartHeightLessOffsets = (generalConfig.chartHeight - minMargin)

        // rangePosition 0 lands near the bottom and 1 near the top. The label is pushed down by
        // 1.5 text heights plus half the stroke, then clamped to textHeight..chartHeight. Example:
        // chartHeight 300, margin 20, position 0.5 and text height 20 give 140 + 30 + half stroke.
        return (chartHeightLessOffsets * (1f - rangePosition) + ((1.5f * textHeight) + (lineConfig.lineStrokeHalfWidth))).coerceIn(
            textHeight.toFloat(), generalConfig.chartHeight
        )
    }

    /**
     * Returns (top, bottom) and reserves the x-axis height on the side where the axis is drawn.
     */
    internal fun calculateVerticalMarginsForYAxis() =
        if (xAxisConfig.position == VerticalPosition.TOP)
            xAxisConfig.height.toInt() to 0
        else 0 to xAxisConfig.height.toInt()

    internal fun handlePagination(startHorizontalMove: Int, endHorizontalMove: Int) {
        // Loads only when the center is within paginationThreshold view widths of pixel 0, the
        // last requested page has arrived and more pages are allowed.
        if ((lineConfig.centerOffsetPosition <= generalConfig.fullWidth * paginationConfig.paginationThreshold)
            && paginationConfig.lastPageAdded == paginationConfig.page
            && paginationConfig.ableToLoadMorePage
        ) {
            val horizontalMoveDelta = endHorizontalMove - startHorizontalMove

            // After a reset, a drag of 20 pixels or less does not load a page.
            if (paginationConfig.hasPageBeenReset) {
                if (horizontalMoveDelta > THRESHOLD_MOVE_DISREGARDED_IN_PX) loadNewPage()
            } else {
                loadNewPage()
            }
        }
    }

    /**
     * Runs after a page has been prepended. It shifts the positions by the new page's pixel count
     * so the same data stays under the center, then clears the pending size.
     */
    internal fun handlePaginationIfNewPage(width: Int) {
        if (paginationConfig.isNewPage) {
            paginationConfig.isNewPage = false
            if (lineConfig.centerOffsetPosition > lineConfig.startPosition)
                lineConfig.startPosition += paginationConfig.newPageSize
            else lineConfig.startPosition =
                (paginationConfig.newPageSize - (width / 2)) - (lineConfig.centerOffsetPosition - lineConfig.startPosition)

            lineConfig.centerOffsetPosition += paginationConfig.newPageSize
            paginationConfig.newPageSize = 0
        }
    }

    /**
     * Returns isInTheEdges unchanged unless a listener fires, in which case it returns false. No
     * check runs until reachEdgeTimeout milliseconds have passed since the last firing or reset.
     */
    internal fun handleEdgeScreen(isInTheEdges: Boolean, isUserTouching: Boolean, lastMoveSize: Int): Boolean {
        var result = isInTheEdges

        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastReachEdgesTime

        if (timeDifference > generalConfig.reachEdgeTimeout) {
            if (!canStartHandlingEdgeScreenListener && lineConfig.centerOffsetPosition != pixelPoints.size - 1)
                canStartHandlingEdgeScreenListener = true

            if (canStartHandlingEdgeScreenListener) {
                // Left edge: center at pixel 0 while a requested page has not been added yet, and
                // the user is touching.
                if (lineConfig.centerOffsetPosition == 0 && paginationConfig.lastPageAdded != paginationConfig.page && isUserTouching && result) {
                    generalConfig.onReachEdgeListener?.invoke(true, false)
                    // Restarting the timer blocks an immediate repeat call.
                    lastReachEdgesTime = System.currentTimeMillis()
                    result = false
                }
            }

            if (canStartHandlingEdgeScreenListener) {
                // Right edge: center on the last pixel, with the user touching and a non-zero last
                // move.
                if (lineConfig.centerOffsetPosition == pixelPoints.size - 1 && isUserTouching && lastMoveSize != 0 && result) {
                    generalConfig.onReachEdgeListener?.invoke(false, true)
                    lastReachEdgesTime = System.currentTimeMillis()
                    result = false
                }
            }
        }

        return result
    }

    internal fun resetEdgeScreenTimer(timestamp: Long) {
        lastReachEdgesTime = timestamp
    }

    /**
     * Both branches give the same order; ranges A and B yield B.end, B.start, A.end, A.start. The
     * proportional branch writes each pair at an inverted position. The other branch writes start
     * then end and reverses the whole array, because the also block belongs only to that branch.
     */
    internal fun generateGradientColorsArray(): IntArray =
        IntArray(chartRanges.size * 2).apply {
            val size = chartRanges.size
            if (lineConfig.useProportionByRangeAmount) chartRanges.forEachIndexed { index, chartRange ->
                val invertedPosition = size - 1 - index
                set(invertedPosition * 2, chartRange.endColor)
                set(invertedPosition * 2 + 1, chartRange.startColor)
            }
            else chartRanges.forEachIndexed { index, chartRange ->
                set(index * 2, chartRange.startColor)
                set(index * 2 + 1, chartRange.endColor)
            }.also {
                reverse()
            }
        }

    internal fun generateColorGradientPosition(): FloatArray {
        val offset = GRADIENT_MINIMUM_SPACE_BETWEEN_COLORS
        // Proportional mode gives each range an equal share of 0..1 with a tiny gap first, so
        // adjacent stops never coincide. Example with two ranges: 0.0001, 0.5, 0.5001, 1.0.
        val range = (1f / chartRanges.size) - offset
        return FloatArray(chartRanges.size * 2).apply {
            var value = 0f
            chartRanges.forEachIndexed { index, chartRange ->
                if (lineConfig.useProportionByRangeAmount) {
                    value += offset
                    set(2 * index, value)
                    value += range
                    set((2 * index) + 1, value)
                } else {
                    // Otherwise stops follow the values. With maxRangeValue 100, range 0..50 gives
                    // 0.75 and 0.5 and range 50..100 gives 0.25 and 0, and the reverse then puts
                    // them in ascending order.
                    val diff = (chartRange.maxValue - chartRange.minValue) / generalConfig.maxRangeValue
                    val pos = (1f - chartRange.minValue / generalConfig.maxRangeValue)
                    set((2 * index), pos - diff / 2)
                    set((2 * index) + 1, pos - diff)
                }
            }.also {
                if (!lineConfig.useProportionByRangeAmount) reverse()
            }
        }
    }

    /**
     * Handles are offsets that createPixelPoints adds to a segment's start and subtracts from its
     * end.
     */
    private fun calculateControlPoints(calculatedPoints: MutableList<CalculatedPoint>) {
        calculatedPoints.forEachIndexed { index, item ->
            when {
                // End points take one fifth of the difference to their only neighbour.
                index == 0 && calculatedPoints.size > 1 -> calculatedPoints[index + 1].also { nextPoint ->
                    item.cpX = (nextPoint.x - item.x) / LINE_CURVE_COEFFICIENT
                    item.cpY = (nextPoint.y - item.y) / LINE_CURVE_COEFFICIENT
                }
                index == calculatedPoints.size - 1 && calculatedPoints.size > 1 -> calculatedPoints[index - 1].also { previousPoint ->
                    item.cpX = (item.x - previousPoint.x) / LINE_CURVE_COEFFICIENT
                    item.cpY = (item.y - previousPoint.y) / LINE_CURVE_COEFFICIENT
                }
                calculatedPoints.size > 1 -> calculatedPoints[index + 1].also { nextPoint ->
                    val previousPoint = calculatedPoints[index - 1]

                    // Middle points take the slope between both neighbours, so the curve passes
                    // smoothly through them.
                    item.cpX = (nextPoint.x - previousPoint.x) / LINE_CURVE_COEFFICIENT

                    // Dealing with 0 values
                    if (previousPoint.isZero || nextPoint.isZero) {
                        // A zero neighbour gives this point a level handle.
                        item.cpY = 0f
                    } else {
                        item.cpY = (nextPoint.y - previousPoint.y) / LINE_CURVE_COEFFICIENT

                        // Flattens the curve when the rise to the next point is steep
                        if (nextPoint.y - previousPoint.y > (nextPoint.y * LINE_CURVE_PERCENT_MAX_VALUE)) {
                            // Example: previous y 100 and next y 400 differ by 300, which exceeds
                            // 0.7 × 400 = 280, so cpY becomes 6 instead of 60.
                            item.cpY = (nextPoint.y - previousPoint.y) / LINE_CURVE_COEFFICIENT_EXTREME_VALUES
                        }
                    }
                }
                else -> {
                    // A lone point uses its own coordinates.
                    item.cpX = item.x
                    item.cpY = item.y
                }
            }
        }
    }

    private fun createPixelPoints(
        calculatedPoints: MutableList<CalculatedPoint>,
        fromNewData: Boolean
    ) {
        val linePoints = mutableListOf<LinePoint>()
        var lastPoint: CalculatedPoint? = null

        calculatedPoints.forEachIndexed { index, point ->
            if (index != 0) {
                // After a gap, the segment starts at the current point itself.
                val startPoint = if (lastPoint?.plot == false) {
                    point
                } else {
                    lastPoint
                }
                val p0 = Point(startPoint?.x.orZero(), startPoint?.y.orZero())
                val p1 = Point(startPoint?.x.orZero() + startPoint?.cpX.orZero(), startPoint?.y.orZero() + startPoint?.cpY.orZero())
                val p2 = Point(point.x - point.cpX, point.y - point.cpY)
                val p3 = Point(point.x, point.y)

                // Samples t = k / space for k from 1 to space; k = 0 only advances t, because the
                // previous segment already emitted that pixel. Example: space 4 samples 0.25, 0.5,
                // 0.75 and 1, and the last sample equals the point's y.
                val step = 1f / generalConfig.space
                var t = 0f
                // Clamped so the last point looks at itself.
                val nextPoint = calculatedPoints[(index + 1).coerceAtMost(calculatedPoints.size - 1)]

                repeat((generalConfig.space.toInt() + 1)) { amount ->
                    if (amount == 0) {
                        t += step
                        return@repeat
                    }
                    val plot = shouldPlot(point, amount, nextPoint, lastPoint)
                    val yPoint = if (plot) calculateBezierPoint(
                        t = t,
                        startPoint = p0.y,
                        controlPoint1 = p1.y,
                        controlPoint2 = p2.y,
                        endPoint = p3.y
                    ) else 0f
                    // Only the sample at the data point (k = space) gets the label.
                    val label = if (shouldHaveLabel(amount, index, calculatedPoints.size, fromNewData)) point.label else null
                    linePoints.add(LinePoint(yPoint, label, plot))
                    t += step
                }
            } else {
                // The first point adds one entry, since no curve leads to it.
                linePoints.add(LinePoint(point.y, point.label, point.plot))
            }
            lastPoint = point
        }

        setupPagination(linePoints)

        // Prepending puts a new page's values before the existing pixels.
        pixelPoints.addAll(0, linePoints)
    }

    /**
     * A plotted point after a plotted point draws its whole segment. Next to a gap, only its own
     * sample at k = space is drawn, and an unplotted point draws nothing.
     */
    private fun shouldPlot(calcPoint: CalculatedPoint, amount: Int, next: CalculatedPoint, prev: CalculatedPoint?): Boolean =
        when {
            (calcPoint.plot && amount == generalConfig.space.toInt() && !next.plot) -> true
            (calcPoint.plot && prev?.plot == true) -> true
            (prev?.plot == false && calcPoint.plot) && amount == generalConfig.space.toInt() -> true
            else -> false
        }

    private fun shouldHaveLabel(amount: Int, index: Int, size: Int, fromNewData: Boolean): Boolean =
        amount == generalConfig.space.toInt() && (!fromNewData || index != size - 1)

    /**
     * Only y is interpolated, because x is the pixel index.
     */
    private fun calculateBezierPoint(
        t: Float,
        startPoint: Float,
        controlPoint1: Float,
        controlPoint2: Float,
        endPoint: Float
    ): Float {
        val u = 1 - t
        val tt = t.pow(2)
        val uu = u.pow(2)
        val uuu = u.pow(3)
        val ttt = t.pow(3)

        return uuu * startPoint + 3 * uu * t * controlPoint1 + 3 * u * tt * controlPoint2 + ttt * endPoint
    }

    private fun setupPagination(pixelPoints: MutableList<LinePoint>) {
        val pixelPointsSize = pixelPoints.size

        // On the first page, the center goes to the last pixel and startPosition to half a view
        // left of it, but not below 0.
        if (paginationConfig.page <= 0) {
            lineConfig.startPosition = (pixelPointsSize - 1 - (generalConfig.fullWidth / 2)).coerceAtLeast(0)
            lineConfig.centerOffsetPosition = pixelPointsSize - 1
        } else {
            // For later pages, the shift is deferred to handlePaginationIfNewPage.
            paginationConfig.isNewPage = true
            paginationConfig.newPageSize = pixelPointsSize
        }

        paginationConfig.ableToLoadMorePage = true
    }

    private fun getYPointByRange(point: ChartValue): Float {
        val minMargin = generalConfig.minMarginVertical + lineConfig.lineStrokeWidth
        val chartHeightLessOffsets = (generalConfig.chartHeight - minMargin)

        // Gives each range an equal band of height whatever its numeric span. Example: two ranges,
        // 200 usable pixels and value 75 in 50..100 give band 100..200, so y is 100 + 2 × 25 = 150
        // plus half the stroke.
        return if (lineConfig.useProportionByRangeAmount) {
            val rangePercentage = 1f / chartRanges.size
            val range = getRange(point)
            val index = chartRanges.indexOf(range) + 1
            val start = ((index - 1) * rangePercentage).coerceAtLeast(0f) * chartHeightLessOffsets
            val end = chartHeightLessOffsets * index * rangePercentage
            val pixelRange = end - start
            (start + (pixelRange / (range.maxValue - range.minValue)) * (point.value.orZero() - range.minValue)) + (lineConfig.lineStrokeHalfWidth)
        } else {
            val popMaxValue = generalConfig.maxRangeValue
            (chartHeightLessOffsets / popMaxValue) * point.value.orZero() + (lineConfig.lineStrokeHalfWidth)
        }
    }

    /**
     * Rounds half up: with space 50, pixel 74 gives 1 and pixel 75 gives 2.
     */
    private fun getChartIndexFromPixelPosition(pixelPosition: Int): Int =
        (pixelPosition / generalConfig.space).roundToInt().coerceIn(0, chartValues.size - 1)

    private fun loadNewPage() {
        // Clearing the flag removes the drag threshold in handlePagination for later loads.
        paginationConfig.hasPageBeenReset = false
        paginationConfig.page++
        paginationConfig.onPaginationListener?.invoke(paginationConfig.page)
    }

    private data class Point(
        val x: Float,
        val y: Float
    )

    /**
     * cpX and cpY are filled in by calculateControlPoints after construction.
     */
    private data class CalculatedPoint(
        val x: Float = 0f,
        val y: Float = 0f,
        var cpX: Float = 0f,
        var cpY: Float = 0f,
        val label: String? = null,
        val plot: Boolean = true,
        val isZero: Boolean = false
    )
}

// Click segment piece properties
private const val THRESHOLD_MOVE_DISREGARDED_IN_PX = 20

// how smoothed should the curve be between the dot points of the line chart
// these values are combined to scale the segment curve adjustments**
// small values = less curving
// big values = more curving
// * use values above 0
private const val LINE_CURVE_COEFFICIENT = 5f
/**
 * Fraction of the next point's y beyond which a middle point's vertical handle is flattened.
 */
private const val LINE_CURVE_PERCENT_MAX_VALUE = 0.7f
/**
 * Divisor used instead of LINE_CURVE_COEFFICIENT in those steep cases.
 */
private const val LINE_CURVE_COEFFICIENT_EXTREME_VALUES = 50

// needed to generate the gradients
private const val GRADIENT_MINIMUM_SPACE_BETWEEN_COLORS = 0.0001f
