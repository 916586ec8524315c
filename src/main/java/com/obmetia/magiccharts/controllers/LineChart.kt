package com.obmetia.magiccharts.controllers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import androidx.annotation.ColorInt
import com.obmetia.magiccharts.bezier.BezierPath
import com.obmetia.magiccharts.core.CenterPositionHelper
import com.obmetia.magiccharts.core.ChartConfig
import com.obmetia.magiccharts.core.ChartPoint
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.magiccharts.core.XLabelPosition
import com.obmetia.magiccharts.core.YLabelPosition
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

private const val FACTOR_TO_AVOID_DIVISION_BY_ZERO = 1.00001f
private const val LOOKUP_TABLE_CAPACITY = 1200
private const val GRAD_SIZE_RANGE_OCCUPATION_PERCENT = 0.15f
private const val BLUR_VERTICAL_SIZE_SCREEN_OCCUPATION_PERCENT = 0.15f
private const val BLUR_HORIZONTAL_SIZE_SCREEN_OCCUPATION_PERCENT = 0.05f
/**
 * The alpha byte is zero, so as an ARGB color this is fully transparent white.
 */
private const val TRANSPARENT_WHITE = 0xFFFFFF

/**
 * LineChart is the controller class that allows its user to create and customize a new Chart view.
 *
 * In order to create a new LineChart, we need to pass two arguments:
 * @param chartRanges with the Chart Ranges we will be relying on.
 * @param chartValues with the Chart Values we will shows inside this Line Chart.
 *
 * In order to be able to change some of the Chart's default properties and customize according
 * to your specific needs.
 * @param chartConfig with some Chart Settings.
 *
 * This LineChart controller class will process the data recevied (chartValues and chartRanges) and
 * convert it in data points (Float). This data points are normalized regarding the size of the
 * Screen and represents the coordinates (x,y) from the Dots, Lines and Curves that will be
 * created by this controller. Once created, this (x,y) coordinates can be requested and ChartPoints
 * can be created.
 *
 * If some setting or attribute needs to be tweaked, it must be done using the methods and
 * attributes that this class provides.
 *
 * After setup, the configuration can be calculated by calling the initialSetup method and
 * passing the view dimensions expected to work with.
 */
class LineChart(
    val chartRanges: List<ChartRange>,
    val chartValues: List<ChartValue>,
    val chartConfig: ChartConfig
) {

    /**
     * -Float.MAX_VALUE is the lowest finite Float. Float.MIN_VALUE is the smallest positive value,
     * so it would not work as a starting maximum.
     */
    private var maxGlobalValue = -Float.MAX_VALUE
    private var minGlobalValue = Float.MAX_VALUE
    private var maxLocalValue = -Float.MAX_VALUE
    private var minLocalValue = Float.MAX_VALUE
    private var minRangeIndex = 0
    private var maxRangeIndex = 0

    private var yStartDrawing = 0f
    private var yStopDrawing = 0f
    private var yStartDataLabel = 0f
    private var viewportWidth = 0 // Device Width
    private var viewportHeight = 0 // Device Height
    var drawingSpaceWidth = 0 // Actual width of the Scroll View: the largest of device width or enough space to fit all charts points
    private var drawingSpaceHeight = 0 // Device Height minus the data labels height
    private var drawingSpaceUsedHeight = 0 // Drawing space height minus 2x Margins.
    private var distanceBetweenTwoConsecutiveDataPoints = 0f
    private var distanceBetweenFirstAndLastDataPoints = 0f
    private var largestLabelWidth = 0f
    private var marginToLeftViewBorder = 0f
    private var numberOfVisibleRanges = 0

    private var normalizedPointsForChart = FloatArray(0)

    private var currentBezierPath: BezierPath = BezierPath()
    private var lookupTable: List<PointF> = emptyList()
    private var lastPosition: PointF? = null

    /**
     * Here we just check some constraints attributes of our ChartConfig and setup or MinMax
     * Values to be used.
     */
    init {
        // Order matters here. The min/max pass reads showValuesFrom and showValuesTo, so those
        // must be sanitized first.
        setupChartLimits()
        setupMinMaxChartValues()
    }

    /**
     * We need to return an Integer to be used as a proper Initial scroll position that will be
     * used as an offset to position the Scroll View showing the Chart to a specific part of the
     * scroll view at app start.
     *
     * That needs to be calculated based on the total possible scroll range for the display screen
     * (ScrollView Content Width - View Width) and the percentage of the total screen, calculated
     * by the total number of chart points multiplied by the general default screen values to be
     * displayed.
     */
    fun getInitialScroll(): Int {
        // With one visible point there is a single gap count of zero, so the point is simply
        // centred. Otherwise the division is integer division and happens before the multiply.
        // Take 2080 - 1080 = 1000, divided by 10 gaps, giving 100 per point, times 3 points past
        // showValuesFrom: the result is 300.
        return if (normalizedPointsForChart.size / 2 == 1) {
            viewportWidth / 2
        } else {
            (drawingSpaceWidth - viewportWidth) /
                    (normalizedPointsForChart.size / 2 - 1) *
                    (chartConfig.initialIndex - chartConfig.showValuesFrom)
        }
    }

    /**
     * Calculate the drawing space dimensions, the distance between the data points and the
     * normalized chart points for the given view dimensions.
     *
     * @param vpWidth with our View Width dimension.
     * @param vpHeight with our View Height dimension.
     */
    fun initialSetup(vpWidth: Int, vpHeight: Int) {

        // With no values, every dimension stays at 0 and the point array stays empty. The draw
        // entry points also return early on empty.
        if (chartValues.isEmpty()) {
            return // Nothing to do
        }

        // For example, a text size of 30 and a vertical margin of 10 give a 50 px label row.
        val dataLabelsHeight = if (chartConfig.showDataLabels) {
            chartConfig.labelTextSize + 2 * chartConfig.labelVerticalMargin
        } else {
            0f
        }
        val extraTop = if (chartConfig.yLabelPosition == YLabelPosition.TOP) {
            dataLabelsHeight
        } else {
            0f
        }

        this.viewportWidth = vpWidth
        this.viewportHeight = vpHeight
        // When ranges are hidden, only the ranges between the lowest and highest visible value
        // share the height. Range indices 1 to 3 give 3.
        this.numberOfVisibleRanges =
            if (chartConfig.showRanges) {
                chartRanges.size
            } else {
                maxRangeIndex - minRangeIndex + 1
            }
        // Take a 600 px view and a 50 px label row: 550 px remain. A margin of 25 leaves 500 used
        // px. With labels on top, drawing runs from 75 to 575.
        this.drawingSpaceHeight = (this.viewportHeight - dataLabelsHeight).toInt()
        this.drawingSpaceUsedHeight = (this.drawingSpaceHeight - chartConfig.drawingSpaceMargin * 2).toInt()
        this.yStartDrawing = extraTop + chartConfig.drawingSpaceMargin
        this.yStopDrawing = yStartDrawing + drawingSpaceUsedHeight
        this.yStartDataLabel = if (chartConfig.yLabelPosition == YLabelPosition.TOP) {
            0f
        } else {
            drawingSpaceHeight.toFloat()
        }
        // This is the text baseline: one label height plus one margin below the top of the label
        // row. That is 40 on top, or 590 at the bottom in the example above.
        this.yStartDataLabel += (dataLabelsHeight - chartConfig.labelVerticalMargin)

        // This must run before the distance calculation, whose last branch uses it.
        this.largestLabelWidth = calculateMaxLabelWidth()

        // This must also be set before the distance calculation, whose second branch subtracts it
        // twice.
        marginToLeftViewBorder =
            if (chartConfig.startFromCentre) {
                this.viewportWidth / 2f
            } else {
                chartConfig.pointMargin
            }

        this.distanceBetweenTwoConsecutiveDataPoints = calculateBestDistanceBetweenTwoConsecutiveDataPoints()
        // For example, a distance of 100 and values 2..12 give 1000 px between the first and last
        // points.
        this.distanceBetweenFirstAndLastDataPoints = distanceBetweenTwoConsecutiveDataPoints * (chartConfig.showValuesTo - chartConfig.showValuesFrom)

        // The content is never narrower than the viewport. 1000 + 2 * 540 = 2080 against a 1080
        // view gives 2080.
        this.drawingSpaceWidth = max(
            this.viewportWidth,
            (distanceBetweenFirstAndLastDataPoints + 2 * marginToLeftViewBorder).toInt()
        )

        // Normalized (x, y) coordinates of every visible value
        normalizedPointsForChart = generateChartPoints()
    }


    /**
     * Fetch the index that better represents the X position to the closest chart point.
     * We calculate that considering the absolute distance (delta) X points array.
     *
     * @param x with the value that will be used as a reference to detect the closest point index.
     * @return Int with the Index of the Closest point to the X position given.
     */
    fun getClosestPointIndexFromX(x: Float): Int {
        var delta = Float.MAX_VALUE
        var minIndex = 0
        // Only even indices hold x values. The result is an index into the shown points, counted
        // from showValuesFrom. On a tie the first point wins, and an empty array gives 0.
        for (chartValueIdx in 0 until normalizedPointsForChart.size step 2) {
            val newDelta = abs(normalizedPointsForChart[chartValueIdx] - x)
            if (newDelta < delta) {
                delta = newDelta
                minIndex = chartValueIdx
            }
        }
        return minIndex / 2
    }

    /**
     * Setup the initial space between two consecutive points or distance between two
     * points, in screen coordinates.
     *
     * If the Chart Configuration distanceBetweenTwoConsecutiveDataPoints
     * is set, we must used this value.
     *
     * If the field chartConfig.startFromCentre is false and numberOfDataPointsInScreen is set,
     * the distance is the view width (without the side margins) divided by the number of gaps
     * between the data points in screen.
     *
     * If the field chartConfig.showDataLabels is true, than the distance between these two points
     * must be, at least, the same as the largest label width to prevent the labels from overlapping
     * one each other.
     *
     * @return Float with the distance (pixels) between two consecutive data points.
     */
    private fun calculateBestDistanceBetweenTwoConsecutiveDataPoints(): Float {
        return when {
            // The branches are checked in priority order: a fixed distance, then points per
            // screen, then pointMargin, then label width.
            chartConfig.distanceBetweenTwoConsecutiveDataPoints > 0 -> {
                // Take the exact number provided
                chartConfig.distanceBetweenTwoConsecutiveDataPoints
            }
            // The max(..., 1) keeps a single point per screen from dividing by zero. With a 1080
            // view, a margin of 40 and 6 points: 1000 / 5 = 200.
            !chartConfig.startFromCentre && chartConfig.numberOfDataPointsInScreen > 0 -> {
                // View width minus last and first point width
                (viewportWidth - marginToLeftViewBorder * 2) / max(chartConfig.numberOfDataPointsInScreen - 1, 1)
            }
            !chartConfig.showDataLabels -> {
                // Distance between points will be a constant
                chartConfig.pointMargin
            }
            else -> {
                // Try to draw the labels one besides the other, avoiding overlap
                (largestLabelWidth + 2 * chartConfig.labelHorizontalMargin)
            }
        }
    }

    /**
     * Here we just check some constraints attributes of our ChartConfig:
     *
     * Sanitize what chart values range to show.
     * Sanitize the Initial index to be at the visible range.
     * Swap show from / to values when inverted to avoid errors on charts.
     */
    private fun setupChartLimits() {

        // Out-of-bounds indices are reset in place on the passed ChartConfig. The caller's object
        // is changed.
        if (chartConfig.showValuesFrom < 0 || chartConfig.showValuesFrom >= chartValues.size) {
            chartConfig.showValuesFrom = 0
        }

        if (chartConfig.showValuesTo < 0 || chartConfig.showValuesTo >= chartValues.size) {
            chartConfig.showValuesTo = chartValues.size - 1
        }

        // The swap makes from <= to. For example, from 8 and to 3 becomes 3..8.
        if (chartConfig.showValuesFrom > chartConfig.showValuesTo) {
            val tmpShowValuesTo = chartConfig.showValuesFrom
            chartConfig.showValuesFrom = chartConfig.showValuesTo
            chartConfig.showValuesTo = tmpShowValuesTo
        }

        // This is clamped after the swap, so it uses the final bounds.
        if (chartConfig.initialIndex < chartConfig.showValuesFrom) {
            chartConfig.initialIndex = chartConfig.showValuesFrom
        } else if (chartConfig.initialIndex > chartConfig.showValuesTo) {
            chartConfig.initialIndex = chartConfig.showValuesTo
        }
    }

    /**
     * Normalize a real Y value received from the chartValues list according
     * to the chartRanges and differences between chart minimum chart and
     * maximum chart values.
     *
     * @param rawValue with the Y value on the chartValues list to be normalized.
     * @return Float with the y coordinated normalized according to values and ranges.
     */
    private fun normalizeY(rawValue: Float): Float {

        var rangeOffset = 0

        val rangeIndex = getRangeIndex(rawValue)

        if (!chartConfig.showRanges) {
            rangeOffset = minRangeIndex
        }

        // Both operands are Int, so the band height is truncated before use. For example, 500 / 3
        // = 166. Rising from 166 to 249 takes a value halfway up range 2 when the offset is 1.
        val deltaValue = drawingSpaceUsedHeight / numberOfVisibleRanges

        val chartRange = chartRanges[rangeIndex]

        val rangeMinValue = chartRange.minValue
        val rangeMaxValue = chartRange.maxValue

        val clampedRawValue =
            max(min(rawValue, rangeMaxValue), rangeMinValue)

        // In which point we are on the visible range scale.
        val percentage =
            (clampedRawValue - rangeMinValue) / (rangeMaxValue - rangeMinValue)

        return max(rangeIndex - rangeOffset, 0) * deltaValue + percentage * deltaValue
    }

    /**
     * Denormalize a specific Y Chart Value. Here we usually get a value between 0 and
     * drawingSpaceUsedHeight, usually extracted from the user Y touch position at the
     * drawing space and we need to extract the proper value equivalent to the position
     * based on the current chart ranges and values.
     *
     * @param normalizedValue with the normalized value that represents the Y touch position.
     * @return Float with the value that will represent the Y position.
     */
    private fun denormalizeValue(normalizedValue: Float): Float {

        var rangeOffset = 0

        if (!chartConfig.showRanges) {
            rangeOffset = minRangeIndex
        }

        // Truncated the same way as in normalizeY, so a y produced there maps back to the same
        // range and value.
        val deltaValue = (drawingSpaceUsedHeight / numberOfVisibleRanges).toFloat()

        // The band index is clamped to the valid ranges. Positions above the top or below the
        // bottom then use the outermost range.
        val rangeIndex = max(
            min((normalizedValue / deltaValue).toInt() + rangeOffset, chartRanges.size - 1),
            0
        )

        val yRangeMin = chartRanges[rangeIndex].minValue
        val yRangeMax = chartRanges[rangeIndex].maxValue

        val rangeStartYPosition = rangeIndex - rangeOffset

        // Not clamped. A position past the chosen band extrapolates beyond that range's min or
        // max.
        val percentage =
            (normalizedValue - rangeStartYPosition * deltaValue) / deltaValue

        return yRangeMin + (yRangeMax - yRangeMin) * percentage
    }

    /**
     * Fetch and Setup the min and maximum local and global Chart Values. The minimum and maximum
     * local values are related to the data displayed by the chart, while the minimum and maximum
     * global values are related to the available data points decaled inside the chartValues list.
     *
     * Here it's also made a final adjustment of the maximum (local and global) values in
     * case they are exactly the same as the minimum. For that case we use a small delta
     * (1.00001 multiplication).
     */
    private fun setupMinMaxChartValues() {
        for ((index, chartValue) in chartValues.withIndex()) {
            val y = chartValue.value

            minGlobalValue = min(minGlobalValue, y)
            maxGlobalValue = max(maxGlobalValue, y)

            if (index in chartConfig.showValuesFrom..chartConfig.showValuesTo) {
                minLocalValue = min(minLocalValue, y)
                maxLocalValue = max(maxLocalValue, y)
            }
        }

        // Range indices are taken before the equal-value nudge below, so they use the real values.
        minRangeIndex = getRangeIndex(minLocalValue)
        maxRangeIndex = getRangeIndex(maxLocalValue)

        // The nudge separates equal min and max. For example, 50 becomes 50.0005.
        if (minGlobalValue == maxGlobalValue) {
            maxGlobalValue *= FACTOR_TO_AVOID_DIVISION_BY_ZERO
        }

        if (minLocalValue == maxLocalValue) {
            maxLocalValue *= FACTOR_TO_AVOID_DIVISION_BY_ZERO
        }
    }

    /**
     * Calculate the maximum (largest) label text width in pixels regarding Typeface and Text Size
     * set by the chart configurations.
     *
     * @return Float with the largest label width.
     */
    private fun calculateMaxLabelWidth(): Float {
        val localPaint = Paint()
        localPaint.typeface = chartConfig.typeface
        localPaint.textSize = chartConfig.labelTextSize
        // Only labels in the shown slice are measured. An empty slice gives 0.
        return ((chartConfig.showValuesFrom..chartConfig.showValuesTo).map {
            localPaint.measureText(chartValues[it].label)
        }.maxOrNull() ?: 0f)
    }

    /**
     * Now some more complex stuff...
     * Based on discrete values passed by the chartValues and the chartRanges inside this class,
     * we can generate the points, represented by their (x,y) coordinates representing real points
     * in our screen/canvas.
     *
     * This method will generate all this points and store them on the normalizedPointsForChart
     * Array Float list.
     *
     * @return FloatArray with all the computed points and normalized by the Screen Size.
     */
    private fun generateChartPoints(): FloatArray {
        val shownValuesCount = chartConfig.showValuesTo - chartConfig.showValuesFrom + 1
        val chartPoints = FloatArray(shownValuesCount * 2)

        for (i in 0 until shownValuesCount) {
            val x = (i * distanceBetweenTwoConsecutiveDataPoints) + marginToLeftViewBorder
            // This writes colorRGB into the shared ChartValue objects. drawPoints and
            // drawLastPoint read that colour back, so they need initialSetup to have run first.
            val chartValue = chartValues[chartConfig.showValuesFrom + i].apply {
                colorRGB = getColorForValue(value)
            }
            val y = normalizeY(chartValue.value).let {
                if (!chartConfig.isInverselyProportionalValues) {
                    // Canvas Y grows downwards, so in normal mode the value is flipped to draw
                    // higher values at the top.
                    (drawingSpaceUsedHeight - it)
                } else {
                    it
                }
            } + yStartDrawing

            // Interleaved layout: x at even indices, y at the following odd index. With a distance
            // of 100 and a margin of 40, the point at i = 3 has x = 340.
            chartPoints[i * 2] = x
            chartPoints[i * 2 + 1] = y
        }

        return chartPoints
    }

    /**
     * Identify the Color associated to a given discrete Y value from a real chart value.
     * The color related to a specific discrete Y value represents the same color used to also,
     * scale the gradient from this point and the next one.
     *
     * @param value with the real value we are trying to identify a color associated to it.
     * @return Int with the color (RGB) associated to the Value passed as argument.
     */
    @ColorInt
    private fun getColorForValue(value: Float): Int {
        val isInverselyProportional = chartConfig.isInverselyProportionalValues
        // Inclusive bounds, so a value on a shared boundary takes the earlier range in the list.
        // Values outside every range fall back to the first or last range.
        return chartRanges.firstOrNull { chartRange ->
            (value >= chartRange.minValue && value <= chartRange.maxValue)
                    || (isInverselyProportional && value == chartRange.maxValue)
                    || (!isInverselyProportional && value == chartRange.minValue)
        }?.colorRGB ?: getProperRangeBeyondChartLimits(value).colorRGB
    }

    /**
     * Identify the label name associated to a given discrete Y value from a real chart value.
     * The label name related to a specific discrete Y value represents the same name used to
     * show the description for each range.
     *
     * @param value with the real value we are trying to identify a label name associated to it.
     * @return String with the label name associated to the Value passed as argument.
     */
    private fun getLabelForValue(value: Float): String {
        val isInverselyProportional = chartConfig.isInverselyProportionalValues
        return chartRanges.firstOrNull { chartRange ->
            (value >= chartRange.minValue && value <= chartRange.maxValue)
                    || (isInverselyProportional && value == chartRange.maxValue)
                    || (!isInverselyProportional && value == chartRange.minValue)
        }?.name ?: getProperRangeBeyondChartLimits(value).name
    }

    /**
     * When a value is beyond the chart limits, that showValuesFrom or showValuesTo are trying to
     * set, we must to the best to return the proper label name or color for the range.
     *
     * The proper approach here is making no difference or distinction from the "default" ranges.
     * In other words:
     * If the value is greater than the start of the maxValue from the top range, return the top
     * range data.
     * If the value is lower than the end of the minValue from the bottom range, return the bottom
     * range data.
     *
     * @param value with the value used as a reference to fetch our range data.
     * @return ChartRange with the proper range data.
     */
    private fun getProperRangeBeyondChartLimits(value: Float): ChartRange {
        // Range 0 is treated as the top end in normal mode and as the low end in inverse mode.
        // Anything beyond it maps to range 0, and everything else maps to the last range.
        return if (chartConfig.isInverselyProportionalValues) {
            if (value <= chartRanges.first().minValue) {
                return chartRanges.first()
            } else {
                chartRanges.last()
            }
        } else {
            if (value >= chartRanges.first().maxValue) {
                return chartRanges.first()
            } else {
                chartRanges.last()
            }
        }
    }


    // Local functions

    /**
     * The chartLines will be a simpler series of x,y values representing from point p1(px1, py1)
     * to point p2(px2, py2), so we have p1 and p2 = (px1, py1, px2, py2).
     * This method will generate all this values and return them.
     *
     * @return FloatArray with the pairs of points that will draw each line for the whole X-Range.
     */
    private fun generateChartLines(): FloatArray {
        // n points give n - 1 segments of four floats each. Five points give 16 floats, and one
        // point gives an empty array, so nothing is drawn.
        val chartLines = FloatArray((normalizedPointsForChart.size / 2 - 1) * 4)
        for (x in 0 until normalizedPointsForChart.size / 2 - 1) {
            chartLines[x * 4] = normalizedPointsForChart[x * 2]
            chartLines[x * 4 + 1] = normalizedPointsForChart[x * 2 + 1]
            chartLines[x * 4 + 2] = normalizedPointsForChart[x * 2 + 2]
            chartLines[x * 4 + 3] = normalizedPointsForChart[x * 2 + 3]
        }
        return chartLines
    }

    /**
     * Generate the vertical gradient Shader used to draw the Lines or Curves from all the points
     * that will shape our charts, based on the different colors from the chartRanges.
     */
    private fun prepareShaderWithGradient(): Shader {

        // Every range gets two stops of its own colour, so it is drawn as a solid band, and
        // colours blend only within ±endInterval around each boundary. With 4 ranges,
        // startInterval is 0.25 and endInterval is 0.0375, so the stops are 0, 0.2125, 0.2875,
        // 0.4625, 0.5375, 0.7125, 0.7875, 1.
        @ColorInt val chartIntervalsColors = IntArray(chartRanges.size * 2)
        val chartInterval = FloatArray(chartRanges.size * 2)
        val endInterval = 1f / chartRanges.size * GRAD_SIZE_RANGE_OCCUPATION_PERCENT
        val startInterval = 1f / chartRanges.size

        chartInterval[0] = 0f
        chartInterval[chartRanges.size * 2 - 1] = 1f

        chartRanges.forEachIndexed { index, chartRange ->
            chartIntervalsColors[index * 2] = chartRange.colorRGB
            chartIntervalsColors[index * 2 + 1] = chartRange.colorRGB

            if (index != 0) {
                chartInterval[index * 2 - 1] = index * startInterval - endInterval
                chartInterval[index * 2] = index * startInterval + endInterval
            }
        }

        // The stop positions are symmetric around 0.5, so reversing only the colours is enough to
        // flip the gradient vertically.
        if (!chartConfig.isInverselyProportionalValues) {
            // Higher values are at the TOP, but we're drawing from the bottom, so we need to reverse the colors
            for (i in 0 until chartIntervalsColors.size / 2) {
                val tmp = chartIntervalsColors[i]
                chartIntervalsColors[i] = chartIntervalsColors[chartIntervalsColors.size - i - 1]
                chartIntervalsColors[chartIntervalsColors.size - i - 1] = tmp
            }
        }

        var startGradOffset = 0f
        var stopGradOffset = 0f
        // When only the ranges spanned by the visible values fill the height, the gradient is
        // stretched past the drawing area so each colour still lines up with its band. Take 4
        // ranges, minRangeIndex 1, maxRangeIndex 2 and 500 px used. Each band is 250 px, both
        // offsets are 250 in normal mode, and the gradient spans 1000 px, which is 4 bands.
        if (!chartConfig.showRanges) {
            val height =
                (drawingSpaceUsedHeight / (maxRangeIndex - minRangeIndex + 1)).toFloat()
            if (chartConfig.isInverselyProportionalValues) {
                startGradOffset = minRangeIndex * height
                stopGradOffset = (chartRanges.size - 1 - maxRangeIndex) * height
            } else {
                startGradOffset = (chartRanges.size - 1 - maxRangeIndex) * height
                stopGradOffset = minRangeIndex * height
            }
        }
        return LinearGradient(
            0f, yStartDrawing - startGradOffset, 0f, yStopDrawing + stopGradOffset, chartIntervalsColors,
            chartInterval, Shader.TileMode.CLAMP
        )
    }


    /**
     * Create all lines of the chart and all points that constitute the lines of the
     * Chart.
     *
     * @param pointsForLines with the points used to draw the line segments.
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawLines(pointsForLines: FloatArray, canvas: Canvas) {
        val paint = Paint().apply {
            shader = prepareShaderWithGradient()
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND

            strokeWidth = chartConfig.lineStrokeWidth
        }

        // Canvas lines are always stroked with strokeWidth, whatever the paint style.
        canvas.drawLines(pointsForLines, paint)
    }

    /**
     * Generate all Points that we need to draw Bezier Curves
     *
     * @return List<PointF> with all the points needed to draw Bezier Paths.
     */
    private fun generatePointsForCurves(): List<PointF> {
        val pointsForCurves = ArrayList<PointF>()
        for (x in 0 until normalizedPointsForChart.size step 2) {
            pointsForCurves.add(PointF(normalizedPointsForChart[x], normalizedPointsForChart[x + 1]))
        }
        return pointsForCurves
    }

    /**
     * Create all Curves for selected Chart, just like method drawLines is in charge of creating all
     * segments of a chart composed by points defined. In this method you must pass a List
     * of points that must be joined in order to create this Bezier Curve.
     *
     * @param points with the list of points used to draw the Bezier Path.
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawCurves(points: List<PointF>, canvas: Canvas) {
        val selectedLineGradientShader = prepareShaderWithGradient()

        val paint = Paint().apply {
            shader = selectedLineGradientShader
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND

            strokeWidth = chartConfig.lineStrokeWidth
        }

        // The curve passes through the midpoints between data points, not the points themselves,
        // except for the first and last points. The first segment is a straight line to the first
        // midpoint. Each later data point is the quad control, with the next midpoint as the end.
        // A final straight line reaches the last point. For (0,100),(100,0),(200,100) this gives
        // moveTo(0,100), lineTo(50,50), quadTo(100,0,150,50), lineTo(200,100).
        val path = BezierPath()

        var isFirst = true
        var oldPoint: PointF? = null
        points.forEach { point ->
            if (oldPoint != null) {
                val control = PointF((point.x + oldPoint!!.x) / 2, (point.y + oldPoint!!.y) / 2)
                if (isFirst) {
                    path.lineTo(control.x, control.y)
                    isFirst = false
                } else {
                    path.quadTo(oldPoint!!.x, oldPoint!!.y, control.x, control.y)
                }
            } else {
                path.moveTo(point.x, point.y)
            }
            oldPoint = point
        }
        oldPoint?.also { point ->
            path.lineTo(point.x, point.y)
        }
        // Kept so getCenterPointCoordinate can look up y positions on the drawn curve.
        currentBezierPath = path

        canvas.drawPath(path, paint)
    }

    /**
     * Create all vertical lines used to show the points/value lines on the Chart.
     * When the configuration showVerticalBarsOnValues from the ChartConfig is true,
     * these vertical lines will be shown.
     * The distance between each vertical line will be the same used for showing values
     * and points from the Chart.
     *
     * Just like drawLines is in charge of creating all segments of a chart composed by
     * points defined, just like drawCurves is in charge of creating all curved lines based
     * on the points(x,y pairs), this method will create all vertical lines that are not the
     * chart related but are just vertical lines used to presents the Chart.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawVerticalLines(canvas: Canvas) {
        // The bars fade from transparent at both ends to full colour between 15% and 85% of the
        // height.
        val gradient = LinearGradient(
            0f,
            yStartDrawing,
            0f,
            yStopDrawing,
            intArrayOf(
                TRANSPARENT_WHITE,
                chartConfig.verticalBarColorRBG,
                chartConfig.verticalBarColorRBG,
                TRANSPARENT_WHITE
            ),
            floatArrayOf(0.0f, BLUR_VERTICAL_SIZE_SCREEN_OCCUPATION_PERCENT, 0.85f, 1.0f),
            Shader.TileMode.CLAMP
        )

        val paint = Paint().apply {
            shader = gradient
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = chartConfig.verticalLineStrokeWidth
        }

        // At least numberOfDataPointsInScreen bars are drawn, continuing past the last point. With
        // 3 points and 6 per screen, bars 0 to 5 are drawn.
        val max =
            max(this.normalizedPointsForChart.size / 2, chartConfig.numberOfDataPointsInScreen) - 1
        for (i in 0..max) {
            val x = i * distanceBetweenTwoConsecutiveDataPoints + marginToLeftViewBorder
            canvas.drawLine(x, yStartDrawing, x, yStopDrawing, paint)
        }
    }

    /**
     * Draw a small blur border (fade) at the left border of the view, fading from the background
     * color to transparent.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawBlurBorder(canvas: Canvas) {
        // The background is solid over the first 5% of the width and fades out by 10%. On a 1080
        // px view that is solid to 54 and clear from 108.
        val gradient = LinearGradient(
            0f,
            0f,
            viewportWidth.toFloat(),
            0f,
            intArrayOf(
                chartConfig.backgroundColorRGB,
                chartConfig.backgroundColorRGB,
                TRANSPARENT_WHITE,
                TRANSPARENT_WHITE
            ),
            floatArrayOf(
                0.0f,
                BLUR_HORIZONTAL_SIZE_SCREEN_OCCUPATION_PERCENT,
                0.1f,
                1.0f
            ),
            Shader.TileMode.CLAMP
        )

        val paint = Paint().apply {
            shader = gradient
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = drawingSpaceHeight.toFloat()
        }

        // This is one horizontal line as thick as the drawing height, centred vertically, so it
        // covers 0 to drawingSpaceHeight.
        canvas.drawLine(
            0f,
            (drawingSpaceHeight / 2).toFloat(),
            viewportWidth.toFloat(),
            (drawingSpaceHeight / 2).toFloat(),
            paint
        )
    }

    /**
     * Draw all the points composing the Chart scaled (sized) representing it's values.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawPoints(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }

        for (i in 0 until normalizedPointsForChart.size / 2) {
            // Only the last point, and only when the chart does not start from the centre, uses
            // the selected sizes.
            val isLastAndIsNotFullChart =
                i == (normalizedPointsForChart.size / 2) - 1 && !chartConfig.startFromCentre
            // The coloured dot is drawn first and the smaller background dot on top, which leaves
            // a ring. Each apply resets both width and colour because the paint is reused.
            canvas.drawPoint(
                normalizedPointsForChart[i * 2],
                normalizedPointsForChart[i * 2 + 1],
                paint.apply {
                    strokeWidth =
                        if (isLastAndIsNotFullChart) chartConfig.pointSelectedSizeBig else chartConfig.pointSizeBig
                    color = chartValues[i + chartConfig.showValuesFrom].colorRGB
                }
            )
            canvas.drawPoint(
                normalizedPointsForChart[i * 2],
                normalizedPointsForChart[i * 2 + 1],
                paint.apply {
                    strokeWidth =
                        if (isLastAndIsNotFullChart) chartConfig.pointSelectedSizeSmall else chartConfig.pointSizeSmall
                    color = chartConfig.backgroundColorRGB
                }
            )
        }
    }

    /**
     * Draw the last Chart Point displayed on the chart.
     *
     * The methods and logics performed to and from drawing this point are excatly the same used
     * to the drawPoints method, but here we always now that we are dealing with the last point from
     * the drawing space.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawLastPoint(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
        val x = normalizedPointsForChart[normalizedPointsForChart.size - 2]
        val y = normalizedPointsForChart[normalizedPointsForChart.size - 1]
        canvas.drawPoint(
            x,
            y,
            paint.apply {
                strokeWidth = chartConfig.pointSelectedSizeBig
                // This index is the last shown value, which is showValuesTo.
                color = chartValues[normalizedPointsForChart.size / 2 - 1 + chartConfig.showValuesFrom].colorRGB
            }
        )
        canvas.drawPoint(
            x,
            y,
            paint.apply {
                strokeWidth = chartConfig.pointSelectedSizeSmall
                color = chartConfig.backgroundColorRGB
            }
        )
    }

    /**
     * Draw all labels with Values for each point displayed on the Chart.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawLabelTexts(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            color = chartConfig.labelColorRGB
            typeface = chartConfig.typeface
            textSize = chartConfig.labelTextSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

        val max = this.normalizedPointsForChart.size / 2 - 1
        for (i in 0..max) {
            canvas.drawText(
                chartValues[chartConfig.showValuesFrom + i].label,
                normalizedPointsForChart[i * 2],
                yStartDataLabel,
                paint
            )
        }
    }

    /**
     * Draw two simple dashed range lines, used when the detailed ranges are not shown.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawSimpleRanges(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            color = chartConfig.labelColorRGB
            strokeWidth = 5f
            // With null positions the four colours are spaced evenly. On 1080 px the line fades in
            // up to 360 and fades out from 720.
            shader = LinearGradient(
                0f, 0f, viewportWidth.toFloat(), 0f, intArrayOf(
                    // fade in and out at both ends
                    TRANSPARENT_WHITE, chartConfig.labelColorRGB,
                    chartConfig.labelColorRGB, TRANSPARENT_WHITE
                ), null, Shader.TileMode.CLAMP
            )
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
            style = Paint.Style.STROKE
        }
        val path = Path()

        // These lines sit at a quarter and three quarters of the view height, whatever the range
        // values.
        val rangeOneStart: Float = viewportHeight * 0.25f
        val rangeTwoStart: Float = viewportHeight * 0.75f

        path.moveTo(0f, rangeOneStart)
        path.lineTo(viewportWidth.toFloat(), rangeOneStart)
        canvas.drawPath(path, paint)

        path.reset()
        path.moveTo(0f, rangeTwoStart)
        path.lineTo(viewportWidth.toFloat(), rangeTwoStart)
        canvas.drawPath(path, paint)
    }

    /**
     * Draw all range labels with all range values for each range displayed on the chart and draw
     * the dash lines to make the user understand in what range the line is at a specific point.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    private fun drawRangeTexts(canvas: Canvas) {
        val paint = Paint().apply {
            isAntiAlias = true
            textAlign = if (chartConfig.xLabelPosition == XLabelPosition.RIGHT) {
                Paint.Align.RIGHT
            } else {
                Paint.Align.LEFT
            }
            color = chartConfig.labelColorRGB
            typeface = chartConfig.typeface
            textSize = chartConfig.labelTextSize
        }

        val pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        val x: Float =
            if (chartConfig.xLabelPosition == XLabelPosition.LEFT) {
                chartConfig.rangeLabelHorizontalMargin
            } else {
                viewportWidth.toFloat() - chartConfig.rangeLabelHorizontalMargin
            }
        // The label baseline sits one text height plus one margin below the top of each band.
        var y1 = chartConfig.labelTextSize + chartConfig.labelVerticalMargin
        var y2 = yStartDrawing
        for ((index, chartRange) in chartRanges.withIndex()) {
            val curRange = index + 1
            val label = chartRange.name
            // The multiply runs before the Int division, so truncation happens once. 500 * 1 / 3
            // gives 166 for the first band's bottom edge.
            val newY2 = yStartDrawing + drawingSpaceUsedHeight * curRange / chartRanges.size
            // The same paint switches between plain fill for text and dashed stroke for the
            // separator on every pass.
            paint.apply {
                this.pathEffect = null
                style = Paint.Style.FILL
            }
            canvas.drawText(label, x, y1 + y2, paint)
            paint.apply {
                style = Paint.Style.STROKE
                this.pathEffect = pathEffect
            }
            val path = Path()
            if (chartConfig.showDataLabels) {
                // With data labels on top the separator sits at each band's top edge, otherwise at
                // its bottom edge.
                if (chartConfig.yLabelPosition == YLabelPosition.TOP) {
                    path.moveTo(0f, y2)
                    path.lineTo(viewportWidth.toFloat(), y2)
                } else {
                    path.moveTo(0f, newY2)
                    path.lineTo(viewportWidth.toFloat(), newY2)
                }
            } else {
                // Without data labels the separator sits at the band's top edge. There is never
                // one for the first band, and in normal mode none for the last band either.
                if (index != 0 && !(chartConfig.isInverselyProportionalValues && index == 0) && !(!chartConfig.isInverselyProportionalValues && index == chartRanges.size - 1)) {
                    path.moveTo(0f, y2)
                    path.lineTo(viewportWidth.toFloat(), y2)
                }
            }

            canvas.drawPath(path, paint)

            //increment y
            y2 = newY2
        }
    }

    /**
     * With a given chart value, find the proper range index where this value should be inserted.
     *
     * @param value It's the specific chart value that we are using as a reference to find
     * the correct range index where this value should be inserted.
     * @return Int with the correct range index where this value should be inserted.
     */
    private fun getRangeIndex(value: Float): Int {
        val index = chartRanges.indexOfFirst { item ->
            value >= item.minValue && value <= item.maxValue
        }
        return if (index == -1) fitBestIndex(value) else index
    }

    /**
     * With a specific value which is not listed in any of the chart ranges we use this method to
     * find the best index to insert this value.
     * Usually this will be the closest range to this reference value.
     *
     * @param value It's the specific chart value that we are using as a reference to find
     * the correct range index where this value should be inserted.
     * @return Int with the correct range index where this value should be inserted.
     */
    private fun fitBestIndex(value: Float): Int {
        val chartRange = chartRanges[0]
        // Only range 0 is compared. In normal mode values above its max go to index 0 and all
        // others to the last index; inverse mode mirrors this on the min.
        return if (chartConfig.isInverselyProportionalValues) {
            if (value < chartRange.minValue) {
                0
            } else {
                chartRanges.size - 1
            }
        } else {
            if (value > chartRange.maxValue) {
                0
            } else {
                chartRanges.size - 1
            }
        }
    }


    // API Functions

    /**
     * Calculate the coordinates and values at the center of the view for a given scroll offset,
     * together with the values of the chart points to its left and right.
     *
     * @param xScrollOffset with the current horizontal scroll position offset. We need to know that
     * in order to know the proper point where we should center our labels.
     * @return CenterPositionHelper with all coordinates and values associated to the center of the
     * Chart point from a given scroll offset.
     */
    fun getCenterPointCoordinate(xScrollOffset: Float): CenterPositionHelper {
        val viewportOffsetX = xScrollOffset
        val maxOffsetX = (this.drawingSpaceWidth - viewportWidth).toFloat()
        val safeOffsetX = min(max(viewportOffsetX, 0f), maxOffsetX)
        val itemFloatPosition =
            safeOffsetX / distanceBetweenTwoConsecutiveDataPoints
        // With an offset of 350 and a distance of 100, the float position is 3.5 and the left
        // index is 3. The index is then capped at the second-to-last point so a right neighbour
        // always exists.
        val itemLeftIndex: Int = itemFloatPosition.toInt()
        // if the points were not already saturated ...
        val clampedItemLeftIndex = max(
            min(
                itemLeftIndex,
                normalizedPointsForChart.size / 2 - 2
            ), 0
        )

        // Find the central point relative coordinates
        val x1Coord = normalizedPointsForChart[clampedItemLeftIndex * 2]
        // This is the scroll offset that centres the left point in the viewport. With
        // startFromCentre the margin is viewportWidth / 2, so for point i it equals i * distance.
        val xCentralCenter = x1Coord - viewportWidth / 2f

        var y1Coord = normalizedPointsForChart[clampedItemLeftIndex * 2 + 1]

        // Find the right point relative coordinates
        var clampedItemRightIndex = clampedItemLeftIndex + 1
        // With a single point the capped left index is 0. Both sides then use that point, so no
        // index beyond the array is read.
        if (normalizedPointsForChart.size / 2 == 1) {
            clampedItemRightIndex = 0
        }
        var x2Coord = normalizedPointsForChart[clampedItemRightIndex * 2]
        val xRightCenter = x2Coord - viewportWidth / 2f
        var y2Coord = normalizedPointsForChart[clampedItemRightIndex * 2 + 1]

        val centerTowardsLeft = abs(safeOffsetX - xCentralCenter) < abs(safeOffsetX - xRightCenter)
        val xAtCenter = if (centerTowardsLeft) {
            xCentralCenter
        } else {
            xRightCenter
        }
        var yAtCenter: Float = normalizedPointsForChart[1]
        // Linear interpolation between the two neighbours along the scroll offset. It is skipped
        // for a single point, where the two centre offsets are equal and the divisor would be
        // zero.
        if (normalizedPointsForChart.size / 2 > 1) {
            yAtCenter = y1Coord + (y2Coord - y1Coord) * (safeOffsetX - xCentralCenter) /
                    (xRightCenter - xCentralCenter)
        }


        // These values come from the straight-line y. The curve lookup below changes only the
        // yAtCenter that is returned.
        val leftPointYValue = getChartValue(y1Coord)
        val rightPointYValue = getChartValue(y2Coord)
        val centerPointYValue = getChartValue(yAtCenter)


        if (chartConfig.enableCurvedPath) {

            // The table is built once, on the first call that finds it empty. That call keeps the
            // linear yAtCenter.
            if (lookupTable.isEmpty()) {
                lookupTable = currentBezierPath.generateLookupTable(LOOKUP_TABLE_CAPACITY)
            } else {
                // The x is the content position under the viewport centre. Seeding y from the
                // previous hit keeps the search following the same stretch of curve.
                val position = PointF(
                    safeOffsetX + viewportWidth / 2f,
                    lastPosition?.y ?: yAtCenter
                )

                val point = currentBezierPath.findClosestPointOnPath(position, lookupTable)
                lastPosition = point
                yAtCenter = point.y
            }
        }

        // leftPoint carries the interpolated centre value, and stickyLabel carries the left data
        // point's value.
        val leftPoint = ChartPoint(
            getColorForValue(centerPointYValue),
            centerPointYValue,
            getLabelForValue(centerPointYValue)
        )

        val stickyLabel = ChartPoint(
            getColorForValue(leftPointYValue),
            leftPointYValue,
            getLabelForValue(leftPointYValue)
        )

        val rightPoint = ChartPoint(
            getColorForValue(rightPointYValue),
            rightPointYValue,
            getLabelForValue(rightPointYValue)
        )

        return CenterPositionHelper(
            itemFloatPosition,
            xAtCenter,
            yAtCenter,
            leftPoint,
            stickyLabel,
            rightPoint,
            safeOffsetX,
            distanceBetweenTwoConsecutiveDataPoints
        )
    }

    /**
     * Resolve a y pixel position from a value between 0 and chart height in pixels
     * to the chart value.
     *
     * @param y (Float) with the pixel position which will be converted to the proper
     * value.
     *
     * @return Float with the Chart value that is represented by the y pixel position
     * passed to this function.
     */
    private fun getChartValue(y: Float) =
        denormalizeValue(
            if (chartConfig.isInverselyProportionalValues) {
                // This mirrors generateChartPoints. Normal mode measures up from yStopDrawing, and
                // inverse mode measures down from yStartDrawing, giving the distance normalizeY
                // produced.
                y - yStartDrawing
            } else {
                yStopDrawing - y
            }
        )

    /**
     * Create the chart using the booleans showVerticalBarsOnValues to identify if we will need to
     * display the vertical draw orientation lines and showPointForValues that defines that we
     * will need to bullets for each symbol on the X-axys.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    fun createChart(canvas: Canvas) {
        if (chartValues.isEmpty()) {
            return // nothing to draw :(
        }

        canvas.drawColor(Color.TRANSPARENT)

        // Labels and vertical bars are drawn before the line so they sit underneath it. Points
        // come after, so they sit on top.
        if (chartConfig.showDataLabels) {
            drawLabelTexts(canvas)
        }

        if (chartConfig.showVerticalBarsOnValues) {
            drawVerticalLines(canvas)
        }
        if (chartConfig.enableCurvedPath) {
            drawCurves(generatePointsForCurves(), canvas)
        } else {
            drawLines(generateChartLines(), canvas)
        }

        if (chartConfig.showPointForValues) {
            drawPoints(canvas)
        }

        if (chartConfig.showLastPoint) {
            drawLastPoint(canvas)
        }
    }

    /**
     * Create the ranges. When showRanges is enabled we draw the range labels using the method
     * drawRangeTexts, otherwise drawSimpleRanges is used.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    fun createRanges(canvas: Canvas) {
        if (chartValues.isEmpty()) {
            return // nothing to draw :(
        }
        canvas.drawColor(Color.TRANSPARENT)

        // Setup an ordinary Paint for all futures or basics Canvas operations
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = chartConfig.verticalLineStrokeWidth
        }

        // Detailed range labels when ranges are shown, simple dashed lines otherwise
        if (chartConfig.showRanges) {
            drawRangeTexts(canvas)
        } else {
            drawSimpleRanges(canvas)
        }

        // Only when we show Data Labels and when the ScrollView starts from the middle, we must
        // draw the extra small bar near the data labels, centered in the view
        if (chartConfig.showDataLabels && chartConfig.startFromCentre) {
            // The bar sits between the drawing area and the label row. With yStartDrawing 75, a
            // margin of 25 and a label margin of 10, it is at y = 45.
            val yLine = (if (chartConfig.yLabelPosition == YLabelPosition.TOP) {
                yStartDrawing - (chartConfig.drawingSpaceMargin + chartConfig.labelVerticalMargin / 2f)
            } else {
                yStopDrawing + (chartConfig.drawingSpaceMargin + chartConfig.labelVerticalMargin / 2f)
            })

            // Small Bars Style must be the same used for Text Labels
            paint.color = chartConfig.labelColorRGB

            // Small stuff next to the Label
            val start = (viewportWidth / 2 - largestLabelWidth / 2)
            // The bar matches the widest label, centred. A 1080 px view and a 120 px label give
            // 480 to 600.
            val end = (viewportWidth / 2 + largestLabelWidth / 2)
            canvas.drawLine(start, yLine, end, yLine, paint)
        }
    }

    /**
     * Here we setup and draw the blur gradient border at the left side of the view.
     *
     * Here we must simply create a Gradient Paint and use it to fill the blur border.
     * We pass the canvas object that this Line Chart must use to draw on.
     *
     * @param canvas with the canvas object that this Line Chart must use to draw on
     */
    fun createBlur(canvas: Canvas) {
        if (chartValues.isEmpty()) {
            return // nothing to draw :(
        }

        canvas.drawColor(Color.TRANSPARENT)
        drawBlurBorder(canvas)
    }
}
