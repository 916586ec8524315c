/*
 * Builds a scrollable line chart as a FrameLayout by stacking a LineView, an optional XAxisView
 * above or below it, a HighlightCenterView overlay, a YAxisView drawn on top, and, under touch
 * exploration, accessibility helper views. Every child receives the same ChartManager, which holds
 * the configs, chart values, ranges and pixel points. In init the styled attributes fill those
 * configs, and the public setters change them afterwards. The child views are rebuilt by
 * createViews on every size change and whenever the x-axis position changes. LineView reports
 * movement through the Callback, and the pixel offset divided by the point spacing gives the chart
 * value index that is passed to listeners and the x axis.
 */
package com.obmetia.magiccharts.chart

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.obmetia.magiccharts.R
import com.obmetia.magiccharts.chart.config.GeneralConfig
import com.obmetia.magiccharts.chart.config.HighlightCenterConfig
import com.obmetia.magiccharts.chart.config.LineConfig
import com.obmetia.magiccharts.chart.config.PaginationConfig
import com.obmetia.magiccharts.chart.config.SpeechType
import com.obmetia.magiccharts.chart.config.XAxisConfig
import com.obmetia.magiccharts.chart.config.YAxisConfig
import kotlin.math.roundToInt

/**
 * Implements LineView.Callback and XAxisView.Tap so the child views can report scrolling and label
 * taps back here. readXAxisAttributes passes this instance as callbackTap.
 */
class LineChartView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), LineView.Callback, XAxisView.Tap {

    /**
     * Both secondary constructors chain into the three-argument one with a null attribute set or
     * defStyleAttr 0, so the init block reads attributes the same way in every case.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Side of the x-axis strip. With NONE no XAxisView is created, and getChartHeight gives the
     * line the whole view height.
     */
    enum class VerticalPosition {
        TOP,
        BOTTOM,
        NONE
    }

    /**
     * Side of the y-axis labels. With NONE, createYAxisLabels returns without adding a YAxisView.
     */
    enum class HorizontalPosition {
        LEFT,
        RIGHT,
        NONE
    }

    /**
     * A null value marks a gap. handleMoveChanges and findNearestPlottedValue treat such entries
     * as not plotted.
     */
    open class ChartValue(open val label: String?, open val value: Float?)

    /**
     * setupInitialData sorts these by minValue, and the largest maxValue becomes
     * generalConfig.maxRangeValue.
     */
    data class ChartRange(
        val name: String = "",
        val startColor: Int = 0,
        val endColor: Int = 0,
        val minValue: Float = 0f,
        val maxValue: Float = 0f
    )

    data class YRange(val name: String, val position: Float)

    data class LinePoint(val y: Float, val label: String?, val plot: Boolean)

    /**
     * Declared non-null, so init assigns a first instance before any layout. createViews replaces
     * it each time.
     */
    private var highlightCenterView: HighlightCenterView
    private var lineView: LineView? = null
    private var xAxisView: XAxisView? = null
    private var yAxisView: YAxisView? = null
    private var accessibilityPoliteHelperView: View? = null

    /**
     * Set by readLineAttributes and then copied into GeneralConfig by readGeneralAttributes. It is
     * 0 until then.
     */
    private var minMarginVertical = 0f
    /**
     * These two counts matter only when fixedSpace is not positive. In that case createViews
     * computes space as width / labelsAmountByScreenWidth / dataPointsAmountBetweenTwoLabels.
     */
    private var dataPointsAmountBetweenTwoLabels = 1
    private var labelsAmountByScreenWidth = 1
    /**
     * Both texts come from XML attributes and become the descriptions of the left and right
     * accessibility helper views.
     */
    private var previousContentDescription = String()
    private var nextContentDescription = String()
    /**
     * Remembers the range of the last plotted value the center reached, so a gap under the center
     * reports that range again.
     */
    private var lastChartValueMovedTo: ChartRange? = null

    private val chartManager = ChartManager()

    /**
     * Variant with a fixed pixel spacing between data points. It returns without changes when
     * chartValues is empty.
     */
    fun setup(
        yRanges: List<YRange>,
        chartRanges: List<ChartRange>,
        chartValues: List<ChartValue>,
        fixedSpace: Float,
        useProportionByRangeAmount: Boolean = false
    ) {
        if (chartValues.isEmpty()) return

        // The counts are zeroed because createViews uses the fixedSpace branch when it is
        // positive. Space is set right away so index math done before the next layout already uses
        // the fixed spacing.
        dataPointsAmountBetweenTwoLabels = 0
        labelsAmountByScreenWidth = 0
        chartManager.apply {
            generalConfig.fixedSpace = fixedSpace
            generalConfig.space = fixedSpace
            lineConfig.useProportionByRangeAmount = useProportionByRangeAmount
        }

        setupInitialData(yRanges, chartRanges, chartValues)
    }

    /**
     * Variant that derives the spacing from the view width, the number of labels per screen and
     * the number of points between two labels.
     */
    fun setup(
        yRanges: List<YRange>,
        chartRanges: List<ChartRange>,
        chartValues: List<ChartValue>,
        dataPointsAmountBetweenTwoLabels: Int,
        labelsAmountByScreenWidth: Int,
        useProportionByRangeAmount: Boolean = false
    ) {
        if (chartValues.isEmpty()) return

        this.labelsAmountByScreenWidth = labelsAmountByScreenWidth
        this.dataPointsAmountBetweenTwoLabels = dataPointsAmountBetweenTwoLabels
        chartManager.apply {
            // A fixedSpace of 0 makes createViews compute space from the width on the next
            // rebuild.
            generalConfig.fixedSpace = 0f
            lineConfig.useProportionByRangeAmount = useProportionByRangeAmount
        }

        setupInitialData(yRanges, chartRanges, chartValues)
    }

    fun setOnPaginationListener(listener: (page: Int) -> Unit) {
        chartManager.paginationConfig.onPaginationListener = listener
    }

    /**
     * Acts only after a page beyond 0 has been loaded. It rewinds page to lastPageAdded, marks the
     * reset and enables loading again.
     */
    fun resetToLastPage() {
        chartManager.paginationConfig.run {
            if (page > 0) {
                page = lastPageAdded
                hasPageBeenReset = true
                ableToLoadMorePage = true
            }
        }
    }

    /**
     * The timeout default is read from the current config when the call is made, so leaving it out
     * keeps the value already set.
     */
    fun setOnReachEdges(
        timeout: Long = chartManager.generalConfig.reachEdgeTimeout,
        listener: (Boolean, Boolean) -> Unit
    ) {
        chartManager.generalConfig.reachEdgeTimeout = timeout
        chartManager.generalConfig.onReachEdgeListener = listener
    }

    fun setOnMoveChange(onMoveChanges: (ChartValue, ChartRange?) -> Unit) {
        chartManager.generalConfig.onMoveChanges = onMoveChanges
    }

    fun setOnTap(listener: (ChartValue) -> Unit) {
        chartManager.generalConfig.onTapLabel = listener
    }

    fun accessibilityDataPointSpeech(onAccessibilitySpeech: (SpeechType) -> String) {
        chartManager.generalConfig.onAccessibilitySpeech = onAccessibilitySpeech
    }

    /**
     * The helper view is a polite live region, so changing its description makes the screen reader
     * announce the text without interrupting. This does nothing until handleAccessibility has
     * created the view.
     */
    fun sendAccessibilityPoliteSpeech(text: String) {
        accessibilityPoliteHelperView?.contentDescription = text
    }

    /**
     * Each argument is a resource ID that is resolved now into pixels or a color int. A null
     * argument keeps the current config value, which starts from the XML attributes read in init.
     */
    fun setupHighlightCenterProperties(
        @DimenRes centerCircleRadius: Int? = null,
        @ColorRes centerCircleColor: Int? = null,
        @DimenRes highlightForCenterCircleRadius: Int? = null,
        @ColorRes highlightForCenterCircleStartColor: Int? = null,
        @ColorRes highlightForCenterCircleEndColor: Int? = null
    ) {
        if (centerCircleRadius != null) {
            chartManager.highlightCenterConfig.centerCircleRadius =
                context.resources.getDimensionPixelSize(centerCircleRadius).toFloat()
        }
        if (centerCircleColor != null) {
            chartManager.highlightCenterConfig.centerCircleColor = ContextCompat.getColor(context, centerCircleColor)
        }
        if (highlightForCenterCircleEndColor != null) {
            chartManager.highlightCenterConfig.highlightEndColor =
                ContextCompat.getColor(context, highlightForCenterCircleEndColor)
        }
        if (highlightForCenterCircleStartColor != null) {
            chartManager.highlightCenterConfig.highlightStartColor =
                ContextCompat.getColor(context, highlightForCenterCircleStartColor)
        }
        if (highlightForCenterCircleRadius != null) {
            chartManager.highlightCenterConfig.highlightRadius =
                context.resources.getDimensionPixelSize(highlightForCenterCircleRadius).toFloat()
        }
    }

    fun setCenterCircleEnabled(isCenterCircleEnabled: Boolean) {
        chartManager.highlightCenterConfig.isCenterCircleEnabled = isCenterCircleEnabled
    }

    fun setCenterHighlightEnabled(isCenterHighlightEnabled: Boolean) {
        chartManager.highlightCenterConfig.isCenterHighlightEnabled = isCenterHighlightEnabled
    }

    fun setShowCenterCircleInDataGaps(isCenterCircleInDataGapsEnabled: Boolean) {
        chartManager.highlightCenterConfig.isCenterCircleInDataGapsEnabled = isCenterCircleInDataGapsEnabled
    }

    /**
     * showLineBackground defaults to its current value, so leaving it out keeps it unchanged.
     */
    fun setLineProperties(
        @DimenRes lineStrokeWidth: Int? = null,
        showLineBackground: Boolean = chartManager.lineConfig.showLineBackground,
        @ColorRes lineBackgroundColor: Int? = null
    ) {
        chartManager.lineConfig.showLineBackground = showLineBackground
        if (lineStrokeWidth != null) {
            chartManager.lineConfig.lineStrokeWidth = context.resources.getDimensionPixelSize(lineStrokeWidth).toFloat()
            // The half width is recomputed together with the width so the two stay in step.
            chartManager.lineConfig.lineStrokeHalfWidth = chartManager.lineConfig.lineStrokeWidth.div(2)
        }
        if (lineBackgroundColor != null) {
            chartManager.lineConfig.lineBackgroundColor = ContextCompat.getColor(context, lineBackgroundColor)
        }
    }

    /**
     * Null arguments keep the current text appearances and background color.
     */
    fun setXAxisProperties(
        position: VerticalPosition,
        @StyleRes textAppearance: Int? = null,
        @StyleRes highlightTextAppearance: Int? = null,
        @ColorRes backgroundColor: Int? = null
    ) {
        if (textAppearance != null) chartManager.xAxisConfig.textAppearanceReference = textAppearance
        if (highlightTextAppearance != null) chartManager.xAxisConfig.highlightTextAppearanceReference = highlightTextAppearance
        if (backgroundColor != null) chartManager.xAxisConfig.backgroundColor = ContextCompat.getColor(context, backgroundColor)
        // True whenever the requested position differs from the current one. The vertical layout
        // is then rebuilt with the strip on the new side or without it. Otherwise the existing
        // strip only re-reads its config.
        val shouldCreateViews = (
            chartManager.xAxisConfig.position == VerticalPosition.NONE &&
                position != VerticalPosition.NONE
            ) ||
            (chartManager.xAxisConfig.position != position)

        chartManager.xAxisConfig.position = position
        if (shouldCreateViews) createViews(width, height) else xAxisView?.setup()
    }

    fun setIsXAxisLabelHighlightEnabled(isHighlightEnabled: Boolean) {
        chartManager.xAxisConfig.isHighlightEnabled = isHighlightEnabled
    }

    fun setYAxisProperties(
        position: HorizontalPosition = chartManager.yAxisConfig.position,
        @StyleRes textAppearance: Int? = null,
        @DimenRes horizontalMargin: Int? = null
    ) {
        if (textAppearance != null) chartManager.yAxisConfig.textAppearanceReference = textAppearance
        if (horizontalMargin != null) {
            chartManager.yAxisConfig.rangeMarginHorizontal =
                context.resources.getDimensionPixelSize(horizontalMargin).toFloat()
        }
        chartManager.yAxisConfig.position = position
        // The old axis is removed and a new one is appended as the last child, which keeps it
        // drawn above the others. With NONE no new axis is added.
        yAxisView?.let { removeView(it) }
        createYAxisLabels()
    }

    fun stopOnlyOnDataPoints(stopOnDataPoints: Boolean) {
        chartManager.generalConfig.stopOnDataPoints = stopOnDataPoints
    }

    fun setPaginationThreshold(paginationThreshold: Float) {
        chartManager.paginationConfig.paginationThreshold = paginationThreshold
    }

    /**
     * New values go to the front of chartValues, before the existing ones. The line view is given
     * them first, then the chart view, line, highlight and x axis are redrawn.
     */
    fun addData(chartValues: List<ChartValue>) {
        lineView?.addData(chartValues)
        chartManager.chartValues.addAll(0, chartValues)
        invalidate()
        lineView?.requestLayout()
        highlightCenterView.invalidate()
        xAxisView?.invalidate()
    }

    fun scrollTo(position: Int) {
        lineView?.scrollTo(position)
    }

    /**
     * Every size change rebuilds all children, because space and chart height depend on the size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        createViews(w, h)
    }

    /**
     * Called by LineView. The highlight follows linePoint, centerOffsetPosition is turned into a
     * value index in handleMoveChanges, and the visible sub-list with its start x lets the x axis
     * move its labels.
     */
    override fun onLineMovedOrUpdated(
        linePoint: LinePoint,
        pixelPointsSubList: List<LinePoint>,
        xStartPosition: Int,
        centerOffsetPosition: Int
    ) {
        highlightCenterView.pointCenterOffset = linePoint
        highlightCenterView.invalidate()
        handleMoveChanges(centerOffsetPosition)
        xAxisView?.onChartMoved(pixelPointsSubList, xStartPosition, linePoint)
    }

    /**
     * Tap reported by XAxisView. The tap listener gets the matching chart value, and the line then
     * scrolls to the tapped point even when no listener is set.
     */
    override fun onTap(point: LinePoint) {
        chartManager.generalConfig.onTapLabel?.let {
            // Uses identity comparison, so only the same LinePoint object matches. An equal copy
            // does not match.
            val foundIndex = chartManager.pixelPoints.indexOfFirst { linePoint -> linePoint === point }
            // Pixel points are stored space entries per chart value, so the value index is the
            // pixel index divided by space. For example, with space 40, found index 120 gives 3.
            val chartValueIndex = (foundIndex / chartManager.generalConfig.space).roundToInt()
            it(chartManager.chartValues[chartValueIndex])
        }
        lineView?.scrollTo(point)
    }

    private fun createViews(w: Int, h: Int) {
        // The rebuild starts from scratch. The line, axes and accessibility helpers are all
        // dropped and recreated, so lasting state must live in chartManager.
        removeAllViews()
        chartManager.generalConfig.apply {
            // Integer division truncates before the conversion to float. For example, 1080 / 3 / 4
            // gives 90, and 1000 / 3 / 4 gives 333 / 4 = 83.
            space = if (fixedSpace > 0f) fixedSpace
            else (w / labelsAmountByScreenWidth / dataPointsAmountBetweenTwoLabels).toFloat()
            fullWidth = w
            fullHeight = h
            // Computed after fullHeight is set. It reads the view's own height and the x-axis
            // config.
            chartHeight = getChartHeight()
        }

        val verticalLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        lineView = createLineView()
        highlightCenterView = createCenterView()

        handleXAxisLabelsAndLineChart(verticalLayout, lineView!!)

        // Order of addView sets drawing order, so the highlight overlay is drawn above the line
        // and the x axis.
        addView(verticalLayout)
        addView(highlightCenterView)
        /*
            The yAxisView is added after the other elements of the chart,
            so it is drawn over them and doesn't scroll.
         */
        createYAxisLabels()
        // Helpers are added after the y axis so they sit on top and receive touch exploration
        // across the whole chart.
        handleAccessibility()
        // Forcing an exact measure with the new width and height
        measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Height 0 with weight 1 gives the line all the vertical space left after the fixed-height
     * x-axis strip.
     */
    private fun createLineView() = LineView(context, chartManager).apply {
        setup(this@LineChartView)
        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            0,
            1f
        )
    }

    private fun createCenterView() = HighlightCenterView(context, chartManager)

    private fun createYAxisLabels() {
        if (chartManager.yAxisConfig.position == HorizontalPosition.NONE) return
        yAxisView = YAxisView(context, chartManager).also {
            it.setup()
            // The y-axis labels are kept out of accessibility, so they are not read as separate
            // items.
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            it.isFocusable = false
            addView(it)
        }
    }

    /**
     * The order of the two children decides whether the strip shows above or below the line.
     */
    private fun handleXAxisLabelsAndLineChart(verticalLayout: LinearLayout, lineChart: LineView) {
        when (chartManager.xAxisConfig.position) {
            VerticalPosition.TOP, VerticalPosition.BOTTOM -> {
                xAxisView = createXAxisView()
                if (chartManager.xAxisConfig.position == VerticalPosition.TOP) {
                    verticalLayout.addView(xAxisView)
                    verticalLayout.addView(lineChart)
                } else {
                    verticalLayout.addView(lineChart)
                    verticalLayout.addView(xAxisView)
                }
            }
            VerticalPosition.NONE -> verticalLayout.addView(lineChart)
        }
    }

    private fun createXAxisView() = XAxisView(context, chartManager).also {
        it.setup()
        // The height comes from the chartXRangeHeight attribute, default 0, truncated to whole
        // pixels.
        val height = chartManager.xAxisConfig.height.toInt()
        it.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Must run after readLineAttributes because it copies minMarginVertical. It replaces the whole
     * generalConfig, so anything not passed here starts from the GeneralConfig defaults.
     * stopOnDataPoints defaults to true.
     */
    private fun readGeneralAttributes(attrs: TypedArray) {
        val fixedSpace = attrs.getDimension(
            R.styleable.LineChartView_chartFixedDataPointSpace,
            0f
        )
        val stopOnlyOnDataPoints = attrs.getBoolean(
            R.styleable.LineChartView_chartStopOnDataPoints,
            true
        )
        previousContentDescription =
            attrs.getString(R.styleable.LineChartView_chartPreviousContentDescription).orEmpty()
        nextContentDescription =
            attrs.getString(R.styleable.LineChartView_chartNextContentDescription).orEmpty()
        chartManager.generalConfig = GeneralConfig(
            fixedSpace = fixedSpace,
            minMarginVertical = minMarginVertical,
            stopOnDataPoints = stopOnlyOnDataPoints
        )
    }

    /**
     * Defaults are no text appearance (0), a 30 px horizontal margin and LEFT.
     */
    private fun readYAxisAttributes(attrs: TypedArray) {
        val textAppearance =
            attrs.getResourceId(R.styleable.LineChartView_chartYTextAppearance, 0)
        val rangeMargin =
            attrs.getDimension(
                R.styleable.LineChartView_chartYRangeHorizontalMargin,
                30f
            )
        // The stored integer is used as an ordinal: 0 LEFT, 1 RIGHT, 2 NONE. A value outside 0..2
        // throws.
        val position = HorizontalPosition.values()[attrs.getInt(
            R.styleable.LineChartView_chartYRangePosition,
            HorizontalPosition.LEFT.ordinal
        )]
        chartManager.yAxisConfig = YAxisConfig(
            textAppearanceReference = textAppearance,
            rangeMarginHorizontal = rangeMargin,
            position = position
        )
    }

    private fun readXAxisAttributes(attrs: TypedArray) {
        val textAppearance = attrs.getResourceId(R.styleable.LineChartView_chartXTextAppearance, 0)
        val highlightTextAppearance =
            attrs.getResourceId(R.styleable.LineChartView_chartXHighlightTextAppearance, 0)
        // The same ordinal mapping as the y axis applies: 0 TOP, 1 BOTTOM, 2 NONE, with BOTTOM as
        // the default.
        val position = VerticalPosition.values()[attrs.getInt(
            R.styleable.LineChartView_chartXRangePosition,
            VerticalPosition.BOTTOM.ordinal
        )]
        val height = attrs.getDimension(R.styleable.LineChartView_chartXRangeHeight, 0f)
        val highlightXLabels =
            attrs.getBoolean(R.styleable.LineChartView_chartHighlightXLabels, true)
        val handleTaps = attrs.getBoolean(R.styleable.LineChartView_chartXHandleTaps, true)
        val xBackgroundColor =
            attrs.getColor(R.styleable.LineChartView_chartXAxisBackgroundColor, 0)
        chartManager.xAxisConfig = XAxisConfig(
            textAppearanceReference = textAppearance,
            highlightTextAppearanceReference = highlightTextAppearance,
            height = height,
            position = position,
            isHighlightEnabled = highlightXLabels,
            handleTaps = handleTaps,
            backgroundColor = xBackgroundColor,
            callbackTap = this
        )
    }

    private fun readLineAttributes(attrs: TypedArray) {
        // The x-axis height and position are read again here because the vertical margin of the
        // line depends on them.
        val height = attrs.getDimension(R.styleable.LineChartView_chartXRangeHeight, 0f)
        val centerCircleRadius = attrs.getDimension(R.styleable.LineChartView_chartCenterCircleRadius, 10f)
        val showHighlightForCenterCircle = attrs.getBoolean(
            R.styleable.LineChartView_chartShowHighlightForCenterCircle,
            true
        )
        val highlightForCenterCircleRadius = attrs.getDimension(
            R.styleable.LineChartView_chartHighlightForCenterCircleRadius,
            15f
        )
        val lineStrokeWidth = attrs.getDimension(R.styleable.LineChartView_chartLineStrokeWidth, 10f)
        val showLineBackground = attrs.getBoolean(R.styleable.LineChartView_chartShowLineBackground, true)
        val lineBackgroundColor = attrs.getColor(R.styleable.LineChartView_chartLineBackgroundColor, 0)
        val position = VerticalPosition.values()[attrs.getInt(
            R.styleable.LineChartView_chartXRangePosition,
            VerticalPosition.BOTTOM.ordinal
        )]
        val lineShadowColor = attrs.getColor(R.styleable.LineChartView_chartLineShadowColor, 0)
        val lineShadowRadius = attrs.getDimension(R.styleable.LineChartView_chartLineShadowRadius, 0f)

        val lineStrokeHalfWidth = lineStrokeWidth.div(2)
        // Example with circle 10, highlight 15, stroke 10 (half 5) and x height 80: TOP gives 10 +
        // 40 = 50; otherwise, with the highlight shown, 15 + 5 = 20; without it, 10 + 5 = 15.
        minMarginVertical = when {
            position == VerticalPosition.TOP -> centerCircleRadius + (height / 2f)
            showHighlightForCenterCircle -> highlightForCenterCircleRadius + lineStrokeHalfWidth
            else -> centerCircleRadius + lineStrokeHalfWidth
        }
        chartManager.lineConfig = LineConfig(
            lineStrokeWidth = lineStrokeWidth,
            lineStrokeHalfWidth = lineStrokeHalfWidth,
            showLineBackground = showLineBackground,
            lineBackgroundColor = lineBackgroundColor,
            shadowColor = lineShadowColor,
            shadowRadius = lineShadowRadius
        )
    }

    /**
     * Defaults are a white 10 px circle, a 15 px highlight fading from white to transparent, and
     * all three flags on.
     */
    private fun readHighlightCenterAttributes(attrs: TypedArray) {
        val highlightForCenterCircleRadius = attrs.getDimension(
            R.styleable.LineChartView_chartHighlightForCenterCircleRadius, 15f
        )
        val centerCircleRadius = attrs.getDimension(R.styleable.LineChartView_chartCenterCircleRadius, 10f)
        val centerCircleColor = attrs.getColor(R.styleable.LineChartView_chartCenterCircleColor, Color.WHITE)
        val highlightForCenterCircleStartColor = attrs.getColor(
            R.styleable.LineChartView_chartHighlightForCenterCircleStartColor,
            Color.WHITE
        )
        val highlightForCenterCircleEndColor = attrs.getColor(
            R.styleable.LineChartView_chartHighlightForCenterCircleEndColor,
            Color.TRANSPARENT
        )
        val showHighlightForCenterCircle = attrs.getBoolean(
            R.styleable.LineChartView_chartShowHighlightForCenterCircle,
            true
        )
        val showCenterCircle = attrs.getBoolean(R.styleable.LineChartView_chartShowCenterCircle, true)
        val showCenterCircleInDataGaps = attrs.getBoolean(
            R.styleable.LineChartView_chartShowCenterCircleInDataGaps,
            true
        )

        chartManager.highlightCenterConfig = HighlightCenterConfig(
            centerCircleRadius = centerCircleRadius,
            centerCircleColor = centerCircleColor,
            isCenterHighlightEnabled = showHighlightForCenterCircle,
            isCenterCircleEnabled = showCenterCircle,
            isCenterCircleInDataGapsEnabled = showCenterCircleInDataGaps,
            highlightStartColor = highlightForCenterCircleStartColor,
            highlightEndColor = highlightForCenterCircleEndColor,
            highlightRadius = highlightForCenterCircleRadius
        )
    }

    private fun readPaginationAttributes(attrs: TypedArray) {
        // The threshold defaults to 0f. The listener is set later through setOnPaginationListener.
        val threshold = attrs.getFloat(R.styleable.LineChartView_chartPaginationThreshold, 0f)
        chartManager.paginationConfig = PaginationConfig(paginationThreshold = threshold)
    }

    /**
     * Order matters: readLineAttributes sets minMarginVertical before readGeneralAttributes copies
     * it. chartManager and the fields above are initialized earlier in declaration order, so they
     * exist here. The typed array is recycled after all reads.
     */
    init {
        with(context.theme.obtainStyledAttributes(attrs, R.styleable.LineChartView, defStyleAttr, 0)) {
            readHighlightCenterAttributes(this)
            readLineAttributes(this)
            readXAxisAttributes(this)
            readYAxisAttributes(this)
            readGeneralAttributes(this)
            readPaginationAttributes(this)

            highlightCenterView = HighlightCenterView(context, chartManager)
            recycle()
        }
    }

    /**
     * Adds scroll forward and backward actions to the chart. Each action jumps to a point on the
     * next or previous screen and announces it as a Scroll speech.
     */
    private fun createAccessibilityDelegate() = object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD)
            info?.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD)
        }

        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            when {
                action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.id -> {
                    chartManager.findFirstOnNextScreen().let {
                        handleAccessibilityAction(it.first, it.second, it.third, true)
                    }
                }
                action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.id -> {
                    chartManager.findPointOnPreviousScreen().let {
                        handleAccessibilityAction(it.first, it.second, it.third, true)
                    }
                }
            }
            // Handled scroll actions still go on to the default handling, whose result is
            // returned.
            return super.performAccessibilityAction(host, action, args)
        }
    }

    /**
     * Helpers are built only when accessibility and touch exploration are both on. Otherwise no
     * helper views exist, and accessibilityPoliteHelperView stays as it was.
     */
    private fun handleAccessibility() {
        if (!isAccessibilityEnabled()) return

        val horizontalLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        // The left half moves to the previous closest point and the right half to the next one.
        // Both announce a PointSelected speech without a scroll range.
        val leftAccessibleHelper = createAccessibilityActionView(previousContentDescription) {
            chartManager.findPreviousClosestPoint().let {
                handleAccessibilityAction(it.first, it.second, it.third, false)
            }
        }

        val rightAccessibleHelper = createAccessibilityActionView(nextContentDescription) {
            chartManager.findNextClosestPoint().let {
                handleAccessibilityAction(it.first, it.second, it.third, false)
            }
        }

        accessibilityPoliteHelperView = View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setAccessibilityLiveRegion(this, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE)
        }

        horizontalLayout.addView(leftAccessibleHelper)
        horizontalLayout.addView(rightAccessibleHelper)

        // The live-region view is added before the horizontal layout, so the two tappable halves
        // sit above it.
        addView(accessibilityPoliteHelperView)
        addView(horizontalLayout)

        ViewCompat.setAccessibilityDelegate(this, createAccessibilityDelegate())
    }

    /**
     * Width 0 with weight 1 makes the two helpers split the chart width equally.
     */
    private fun createAccessibilityActionView(accessibilityText: String, onClickListener: () -> Unit) = View(context)
        .apply {
            layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT).apply { weight = 1f }
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
            contentDescription = accessibilityText
            setOnClickListener { onClickListener() }
        }

    /**
     * center is a chart value index. Its pixel point is at space * center, so with space 40 and
     * center 5 it is pixelPoints[200]. The flag passed to scrollTo is true only at the first or
     * last value.
     */
    private fun handleAccessibilityAction(
        center: Int,
        chartValue: ChartValue,
        chartRange: ChartRange,
        shouldFocus: Boolean
    ) {
        val (startIndex, endIndex) = chartManager.getRangeFromCenter(center)
        val speechType = when {
            // Scroll speech, used for the accessibility scroll actions, includes the first and
            // last values of the range around center from getRangeFromCenter.
            shouldFocus -> SpeechType.Scroll(
                startValue = chartManager.chartValues[startIndex],
                centerValue = chartValue,
                endValue = chartManager.chartValues[endIndex],
                centerRange = chartRange
            )
            else -> SpeechType.PointSelected(chartValue, chartRange)
        }
        val talkSpeech = chartManager.generalConfig.onAccessibilitySpeech?.invoke(speechType)
        val linePoint = chartManager.pixelPoints[chartManager.generalConfig.space.toInt() * center]
        lineView?.scrollTo(linePoint, center == 0 || center == chartManager.chartValues.size - 1)
        // Setting the live-region description makes the screen reader announce the speech.
        accessibilityPoliteHelperView?.contentDescription = talkSpeech
    }

    private fun isAccessibilityEnabled() = (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).let {
        it.isEnabled && it.isTouchExplorationEnabled
    }

    /**
     * chartValues must not be empty, because the indexes from getRangeFromCenter are read from it.
     * Both setup methods guard this.
     */
    private fun setupInitialData(
        yRanges: List<YRange>,
        chartRanges: List<ChartRange>,
        chartValues: List<ChartValue>
    ) {
        // Old pixel points are cleared so they are rebuilt for the new values.
        chartManager.pixelPoints.clear()
        chartManager.chartRanges = chartRanges
            .sortedBy { it.minValue }
        // A mutable copy, so addData changes the manager's list and not the caller's.
        chartManager.chartValues = chartValues.toMutableList()
        // The largest maxValue among the ranges, or 0f when chartRanges is empty.
        chartManager.generalConfig.maxRangeValue = chartRanges.maxBy { it.maxValue }?.maxValue ?: 0f
        chartManager.yRanges = yRanges
        resetPagination()

        // Before the first layout the size is 0. In that case the existing views are only
        // refreshed, and onSizeChanged builds the views later.
        if (width > 0 && height > 0) createViews(width, height) else {
            lineView?.requestLayout()
            highlightCenterView.invalidate()
            xAxisView?.invalidate()
        }

        // The whole chart's content description names the first and last values around the current
        // point.
        val point = chartManager.findCurrentPoint()
        val (startIndex, endIndex) = chartManager.getRangeFromCenter(point)
        val talkSpeech = chartManager.generalConfig.onAccessibilitySpeech?.invoke(
            SpeechType.ContentDescription(
                startValue = chartManager.chartValues[startIndex],
                endValue = chartManager.chartValues[endIndex]
            )
        )
        contentDescription = talkSpeech
    }

    /**
     * Page counters are reset for each new dataset, while the threshold and listener are kept.
     */
    private fun resetPagination() {
        chartManager.paginationConfig.apply {
            page = 0
            lastPageAdded = 0
            isNewPage = false
        }
    }

    private fun handleMoveChanges(centerOffsetPosition: Int) {
        // Example: space 40 and offset 130 give 3.25, rounded to 3. Offsets past the end are
        // clamped to the last index.
        val index = (centerOffsetPosition / chartManager.generalConfig.space).roundToInt()
            .coerceAtMost(chartManager.chartValues.size - 1)
        val chartValue = chartManager.chartValues[index]
        val chartRange = chartManager.getRange(chartValue).run {
            // For a gap the range from getRange is not used. The last stored range is reused; if
            // none is stored yet, the nearest plotted value before the gap supplies a range, which
            // is then stored. If there is none, a null range is passed.
            if (chartValue.value == null) {
                lastChartValueMovedTo ?: findNearestPlottedValue(index)?.let {
                    chartManager.getRange(chartManager.chartValues[it])
                }.also { lastChartValueMovedTo = it }
            } else {
                this.also { lastChartValueMovedTo = this }
            }
        }
        chartManager.generalConfig.onMoveChanges?.invoke(chartValue, chartRange)
    }

    /**
     * Searches backward only, starting at index itself. It returns null when no earlier value is
     * plotted.
     */
    private fun findNearestPlottedValue(index: Int): Int? {
        for (i in index downTo 0) if (chartManager.chartValues[i].value != null) return i
        return null
    }

    /**
     * Example: height 600, strip 80 and shadow radius 8 give 600 - 80 - 4 = 516. With NONE the
     * full height is used.
     */
    private fun getChartHeight(): Float = when (chartManager.xAxisConfig.position) {
        VerticalPosition.TOP, VerticalPosition.BOTTOM -> height.toFloat() - chartManager.xAxisConfig.height - chartManager.lineConfig.shadowRadius / 2
        else -> height.toFloat()
    }
}
