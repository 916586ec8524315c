/*
 * Stacks chart layers that all draw from one shared LineChart: a chart layer, an optional ranges
 * layer, and on top either a center-point overlay or a blur border layer. All layers are rebuilt
 * on every size change, but only when chartValues is non-empty. In centered mode the chart layer
 * sits in a HorizontalScrollView, and its scroll offset drives centerPositionHelper. The
 * center-point overlay reads that helper while drawing, and the listener receives it. In init,
 * each ChartConfig field is merged with a resource default through orIfZero and written back into
 * the same config object the caller passed in.
 */
package com.obmetia.magiccharts.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import com.obmetia.magiccharts.R
import com.obmetia.magiccharts.controllers.LineChart
import com.obmetia.magiccharts.core.CenterPositionHelper
import com.obmetia.magiccharts.core.ChartConfig
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.magiccharts.util.drawRoundCapPoint
import com.obmetia.magiccharts.util.getColorCompat
import com.obmetia.magiccharts.util.orIfZero
import kotlin.math.max

/**
 * chartRanges is only handed to LineChart, while chartValues is also kept here to decide whether
 * any layers get built.
 */
class LineChartView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                  chartRanges: List<ChartRange>,
                  private val chartValues: List<ChartValue>,
                  val chartConfig: ChartConfig,
                  val listener: ChartCallbacks?,
                  private val roundCapPointColorRGB: Int = Color.WHITE) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used for XML inflation; with empty values onSizeChanged builds no layers, so the view stays
     * blank.
     */
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            this(context, attrs, defStyleAttr, emptyList(), emptyList(), ChartConfig(), null)

    constructor(context: Context, chartRanges: List<ChartRange>, chartValues: List<ChartValue>,
                chartConfig: ChartConfig, listener: ChartCallbacks?, roundCapPointColorRGB: Int = Color.WHITE) :
            this(context, null, 0, chartRanges, chartValues, chartConfig, listener, roundCapPointColorRGB)

    /**
     * Property initializers run before the init block, so LineChart receives the same ChartConfig
     * object before defineCustomProperties writes defaults into it.
     */
    val lineChart = LineChart(chartRanges, chartValues, chartConfig)
    /**
     * Replaced rather than mutated, in onLayout and onScrollChanged; until the first layout in
     * centered mode it is a default instance.
     */
    var centerPositionHelper = CenterPositionHelper()
    /**
     * Set only in centered mode; the scroll view's onDraw invalidates it so the point redraws as
     * the chart scrolls.
     */
    var centerPointLayer: AppCompatImageView? = null

    init {
        defineCustomProperties()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (chartValues.isNotEmpty()) {
            initializeChart(w, h)
            // Re-measures with EXACTLY specs so the children added by initializeChart are measured
            // within this size-change pass.
            measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        }
    }

    private fun initializeChart(w: Int, h: Int) {
        // Clearing first keeps repeated size changes from stacking duplicate layers; add order
        // sets z-order, with the chart at the bottom and the center point or blur on top.
        removeAllViews()
        drawChartLayer(w, h)
        if (chartConfig.showRanges || chartConfig.showSimpleRanges) {
            drawRangesLayer(w, h)
        }
        if (chartConfig.startFromCentre) {
            centerPointLayer = drawCenterPointLayer(w, h)
        } else {
            drawBlurBorderLayer(w, h)
        }
    }

    private fun drawChartLayer(viewportWidth: Int, viewportHeight: Int) {
        val layerChart = ChartView(lineChart, ChartView.LayerType.CHART, viewportWidth, viewportHeight, context)
        if (chartConfig.startFromCentre) {
            val scrollView = prepareHorizontalScrollViewForChart()
            scrollView.isHorizontalScrollBarEnabled = false
            scrollView.addView(layerChart)
            addView(scrollView)
        } else {
            addView(layerChart)
            // Right-aligns the content: a measured width of 1500 in a 1000 viewport scrolls to
            // 500, while narrower content clamps to 0.
            layerChart.scrollTo(max(layerChart.measuredWidth - viewportWidth, 0), 0)
        }
    }

    private fun drawRangesLayer(viewportWidth: Int, viewportHeight: Int) {
        val rangesLayer = ChartView(lineChart, ChartView.LayerType.RANGES, viewportWidth, viewportHeight, context)
        addView(rangesLayer)
    }

    private fun drawCenterPointLayer(viewportWidth: Int, viewportHeight: Int): AppCompatImageView {
        // The overlay spans the whole viewport, so half its width is the viewport center used by
        // drawCentralPoint.
        val imageViewParams = LinearLayout.LayoutParams(viewportWidth, viewportHeight)
        val centerPoint = prepareImageViewForCenterPoint(viewportWidth)
        centerPoint.layoutParams = imageViewParams
        addView(centerPoint)
        return centerPoint
    }

    private fun drawBlurBorderLayer(viewportWidth: Int, viewportHeight: Int) {
        val blurLayer = ChartView(lineChart, ChartView.LayerType.BLUR, viewportWidth, viewportHeight, context)
        addView(blurLayer)
    }

    private fun prepareHorizontalScrollViewForChart(): HorizontalScrollView {
        // The scroll view is its own gesture listener, and mDetector receives every event passed
        // through onTouchEvent.
        return object : HorizontalScrollView(context), GestureDetector.OnGestureListener {
            private val mDetector = GestureDetectorCompat(context, this)

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // e.x is relative to the visible area, so scrollX is added to get a content
                // coordinate; for example, index 3 with pointsDistance 40 scrolls to 120.
                val indexPosition = lineChart.getClosestPointIndexFromX((e.x + scrollX))
                smoothScrollTo((indexPosition * centerPositionHelper.pointsDistance).toInt(), 0)
                return true
            }

            override fun onDown(e: MotionEvent): Boolean {
                // The detector's return values are discarded in onTouchEvent, so these booleans do
                // not change touch handling.
                return false
            }

            override fun onShowPress(e: MotionEvent) {
                // Not using that
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                // Not using that
            }

            /**
             * The scroll view's own fling still runs through super.onTouchEvent regardless of this
             * result.
             */
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return true
            }

            /**
             * Runs on every layout pass, so in centered mode any re-layout jumps back to the
             * initial scroll and recomputes the helper from it.
             */
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                super.onLayout(changed, l, t, r, b)
                if (chartConfig.startFromCentre) {
                    val initialScroll = lineChart.getInitialScroll()
                    scrollTo(initialScroll, 0)
                    centerPositionHelper = lineChart.getCenterPointCoordinate(initialScroll.toFloat())
                } else {
                    fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                }
            }

            /**
             * Each scroll change recomputes the helper from the new left offset and reports it to
             * the listener.
             */
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                super.onScrollChanged(l, t, oldl, oldt)
                if (chartConfig.startFromCentre) {
                    centerPositionHelper = lineChart.getCenterPointCoordinate(l.toFloat())
                }
                listener?.onPositionChanged(centerPositionHelper)

                // Direction values follow canScrollHorizontally's sign convention, so this fires
                // when the scroll reaches either edge and reports the chart as no longer moving.
                if (!canScrollHorizontally(Direction.RIGHT.value) || !canScrollHorizontally(Direction.LEFT.value)) {
                    listener?.onStateChanged(false)
                }
            }

            /**
             * On ACTION_UP in centered mode the view snaps to xSnap, reports a stop and claims the
             * event; ACTION_DOWN reports movement. Otherwise the result of super is returned.
             */
            override fun onTouchEvent(event: MotionEvent): Boolean {
                var value = super.onTouchEvent(event)
                if (event.action == MotionEvent.ACTION_UP) {
                    if (chartConfig.startFromCentre) {
                        smoothScrollTo(centerPositionHelper.xSnap.toInt(), 0)
                        listener?.onStateChanged(false)
                        value = true
                    }
                } else if (event.action == MotionEvent.ACTION_DOWN) {
                    listener?.onStateChanged(true)
                }
                // Fed after the snap handling, so on a tap the index-based scroll from
                // onSingleTapUp is requested after the snap.
                mDetector.onTouchEvent(event)
                return value
            }

            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                // The overlay is a sibling rather than a child, so it must be invalidated
                // explicitly to follow the new helper values.
                centerPointLayer?.invalidate()
            }
        }
    }

    private fun prepareImageViewForCenterPoint(viewportWidth: Int): AppCompatImageView {
        return object : AppCompatImageView(context) {
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                if (chartConfig.startFromCentre) {
                    drawCentralPoint(viewportWidth, canvas)
                }
            }
        }
    }

    /**
     * Draws two concentric points at the viewport center and the helper's yCenter. The larger one
     * uses the current point's color, and the smaller one, drawn second, sits on top in
     * roundCapPointColorRGB to form a ring.
     */
    internal fun drawCentralPoint(viewportWidth: Int, canvas: Canvas) {
        val cx = (viewportWidth / 2).toFloat()
        val cy = centerPositionHelper.yCenter

        canvas.drawRoundCapPoint(cx, cy, centerPositionHelper.currentPoint.colorRBG, chartConfig.pointSelectedSizeBig)
        canvas.drawRoundCapPoint(cx, cy, roundCapPointColorRGB, chartConfig.pointSelectedSizeSmall)
    }

    /**
     * Every field is rewritten in place on the caller's ChartConfig, so sharing one config between
     * views shares these resolved values.
     */
    private fun defineCustomProperties() {
        chartConfig.backgroundColorRGB = chartConfig.backgroundColorRGB.orIfZero(
                context.getColorCompat(R.color.background))
        chartConfig.labelColorRGB = chartConfig.labelColorRGB.orIfZero(
                context.getColorCompat(R.color.text_color))
        chartConfig.verticalBarColorRBG = chartConfig.verticalBarColorRBG.orIfZero(
                context.getColorCompat(R.color.vertical_bar_color))
        chartConfig.drawingSpaceMargin = chartConfig.drawingSpaceMargin.orIfZero(
                resources.getDimension(R.dimen.graph_drawing_space_margin))
        chartConfig.labelHorizontalMargin = chartConfig.labelHorizontalMargin.orIfZero(
                resources.getDimension(R.dimen.graph_text_horizontal_margin))
        chartConfig.rangeLabelHorizontalMargin = chartConfig.rangeLabelHorizontalMargin.orIfZero(
                resources.getDimension(R.dimen.graph_text_range_horizontal_margin))
        chartConfig.labelTextSize = chartConfig.labelTextSize.orIfZero(
                resources.getDimension(R.dimen.graph_text_size))
        chartConfig.labelVerticalMargin = chartConfig.labelVerticalMargin.orIfZero(
                resources.getDimension(R.dimen.graph_text_vertical_margin))
        chartConfig.lineStrokeWidth = chartConfig.lineStrokeWidth.orIfZero(
                resources.getDimension(R.dimen.graph_line_stroke_width))
        chartConfig.pointMargin = chartConfig.pointMargin.orIfZero(
                resources.getDimension(R.dimen.graph_point_margin))
        chartConfig.pointSelectedSizeBig = chartConfig.pointSelectedSizeBig.orIfZero(
                resources.getDimension(R.dimen.graph_point_selected_size_big))
        chartConfig.pointSelectedSizeSmall = chartConfig.pointSelectedSizeSmall.orIfZero(
                resources.getDimension(R.dimen.graph_point_selected_size_small))
        chartConfig.pointSizeBig = chartConfig.pointSizeBig.orIfZero(
                resources.getDimension(R.dimen.graph_point_size_big))
        chartConfig.pointSizeSmall = chartConfig.pointSizeSmall.orIfZero(
                resources.getDimension(R.dimen.graph_point_size_small))
        chartConfig.verticalLineStrokeWidth = chartConfig.verticalLineStrokeWidth.orIfZero(
                resources.getDimension(R.dimen.graph_vertical_line_stroke_width))
    }

    /**
     * Negative values query leftward scrolling and positive values query rightward scrolling in
     * canScrollHorizontally.
     */
    private enum class Direction(val value: Int) {
        LEFT(-1), RIGHT(1)
    }

    /**
     * onPositionChanged gets the helper after every scroll change. onStateChanged gets true on
     * touch down, and false on release in centered mode or when a scroll reaches an edge.
     */
    interface ChartCallbacks {
        fun onPositionChanged(centerPositionHelper: CenterPositionHelper)
        fun onStateChanged(isMoving: Boolean)
    }
}
