/*
 * Draws a horizontally scrollable line chart from chartManager's point list, one point per pixel
 * column, and scrolls it either by finger drag or by an animated snap toward a target point. Touch
 * events record where the drag started and the latest event. Each onDraw turns these into a
 * visible window of points, stores the new start and center indexes in lineConfig, reports the
 * center point to the Callback, and strokes and fills the paths. A snap animation replays its
 * distance as synthetic drag steps through lastMoveSize and startMove. setupAnimationMovement
 * installs the animator's listeners and runs from onSizeChanged.
 */
package com.obmetia.magiccharts.chart

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.obmetia.magiccharts.chart.config.GeneralConfig
import com.obmetia.magiccharts.chart.config.LineConfig
import com.obmetia.magiccharts.chart.config.PaginationConfig
import com.obmetia.magiccharts.util.orZero
import kotlin.math.abs

private const val ANIMATION_DURATION_MS: Long = 500
private const val ANIMATION_INTERPOLATOR_FACTOR: Float = 2f
private const val ANIMATION_PROPERTY_VALUE = "Value"
/**
 * At a data gap the fill drops to this many pixels above the chart bottom rather than all the way
 * down to it.
 */
private const val DATA_GAP_BACKGROUND_MIN_HEIGHT_PIXELS = 2

internal class LineView(context: Context, private val chartManager: ChartManager) : View(context, null, 0) {

    /**
     * Backed by lineConfig, so the window start lives in the shared config rather than in this
     * view.
     */
    private var startPosition: Int
        get() = chartManager.lineConfig.startPosition
        set(value) {
            chartManager.lineConfig.startPosition = value
        }

    private var centerOffsetPosition: Int
        get() = chartManager.lineConfig.centerOffsetPosition
        set(value) {
            // isInTheEdges is raised only when the index actually changes and its old value sat at
            // the first or last point; for example, with 100 points, moving from 99 to 98 sets it.
            if (chartManager.lineConfig.centerOffsetPosition != value) {
                if (chartManager.lineConfig.centerOffsetPosition == 0 || chartManager.lineConfig.centerOffsetPosition >= chartManager.pixelPoints.size - 1) {
                    isInTheEdges = true
                }
            }
            chartManager.lineConfig.centerOffsetPosition = value
        }

    private val pagination: PaginationConfig get() = chartManager.paginationConfig
    private val lineConfig: LineConfig get() = chartManager.lineConfig
    private val generalConfig: GeneralConfig get() = chartManager.generalConfig

    private val lineBezierPath = Path()
    private val backgroundBezierPath = Path()
    private val linePaint = Paint()
    private val lineShadow = Paint()
    private val backgroundPaint = Paint()
    /**
     * Passed to chartManager.handleEdgeScreen on every draw and replaced by its result.
     */
    private var isInTheEdges = true
    private val animator = ValueAnimator()
    /**
     * Set to null by the animator so that frames it drives read the touch x as 0.
     */
    internal var lastTouchEvent: MotionEvent? = null
    internal var lastMoveSize = 0
    internal var centerOffsetBeforeAnimation = 0
    /**
     * Signed distance of the current snap, from calculateCenterOffsetClosestPoint; its sign sets
     * the animation direction.
     */
    internal var newCenterDiff = 0
    internal var startMove = 0
    private var runningAnimation = false
    private var isUserTouching = false
    private var forceReachEdges = false
    private var callback: Callback? = null

    internal interface Callback {
        fun onLineMovedOrUpdated(linePoint: LineChartView.LinePoint, pixelPointsSubList: List<LineChartView.LinePoint>, xStartPosition: Int, centerOffsetPosition: Int)
    }

    /**
     * Resets the page counter before the first point calculation; paints are skipped while
     * chartRanges is empty and are rebuilt again in onSizeChanged.
     */
    fun setup(callback: Callback) {
        this.callback = callback
        pagination.lastPageAdded = 0
        setupChartPaints()
        chartManager.calculatePixelPoints()
    }

    fun addData(chartValues: List<LineChartView.ChartValue>) {
        // Blocks further page loading until chartManager allows it again, then recomputes points
        // with the new values and redraws.
        pagination.lastPageAdded++
        pagination.ableToLoadMorePage = false

        chartManager.calculatePixelPoints(chartValues, fromNewData = true)
        invalidate()
    }

    fun scrollTo(point: LineChartView.LinePoint, forceReachEdges: Boolean = false) {
        animator.cancel()
        // Matches by reference, so the point must be the same instance held in pixelPoints.
        val idx = chartManager.pixelPoints.indexOfFirst { it === point }
        startAnimationMovement(idx, forceReachEdges)
    }

    fun scrollTo(position: Int) {
        val pixelPosition = chartManager.calculatePixelPosition(position)
        startAnimationMovement(pixelPosition)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupChartPaints()
        // Points are cleared and recomputed because their pixel layout depends on the new size.
        chartManager.pixelPoints.clear()
        chartManager.calculatePixelPoints(fromOnSizeChanged = true)
        // Listeners are reinstalled on every size change.
        setupAnimationMovement()
    }

    /**
     * Every event is kept for onDraw, and true is returned so the view keeps receiving the rest of
     * the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        lastTouchEvent = event

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // A touch stops any snap in progress and starts a fresh drag measured from this x.
                if (runningAnimation) animator.cancel()
                lastMoveSize = 0
                startMove = event.x.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                invalidateIfCan()
                isUserTouching = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isUserTouching = false
                lastMoveSize = 0
                // Called without a target, so it does nothing while an animation runs or when
                // stopOnDataPoints is off.
                startAnimationMovement()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (chartManager.pixelPoints.isEmpty()) return

        lineBezierPath.reset()
        backgroundBezierPath.reset()

        chartManager.handlePaginationIfNewPage(width)
        // When a page was just added, the animation's base index is shifted by the page size so it
        // stays aligned with the enlarged point list.
        if (pagination.isNewPage) {
            centerOffsetBeforeAnimation += pagination.newPageSize
        }

        // Also updates startPosition, centerOffsetPosition and lastMoveSize and notifies the
        // callback, so this runs on every frame even when canvas is null.
        val (pixelPointsSubList, xStartPosition) = getScreenPositionedListAndXStartPosition()
        chartManager.handlePagination(startMove, lastTouchEvent?.x?.toInt() ?: 0)

        isInTheEdges = chartManager.handleEdgeScreen(isInTheEdges, isUserTouching, lastMoveSize)

        if (canvas != null) {
            drawLineAndBackground(canvas, pixelPointsSubList, xStartPosition)
        }
    }

    /**
     * Each point sits one pixel right of the previous one, starting at xStartPosition. For points
     * [plotted y=10, gap, plotted y=20] at x=5: both paths go to (5,10); the gap drops the fill to
     * (5,h-2) and lifts the line to (6,h); the third point moves the line to (6,20), raises the
     * fill there, then both reach (7,20), and the fill closes down to (7,h).
     */
    private fun drawLineAndBackground(canvas: Canvas, pixelPointsSubList: List<LineChartView.LinePoint>, xStartPosition: Float) {
        var xPositionStart = xStartPosition
        var previousLinePoint: LineChartView.LinePoint? = null
        pixelPointsSubList.forEachIndexed { index, linePoint ->
            if (lineBezierPath.isEmpty || backgroundBezierPath.isEmpty) {
                backgroundBezierPath.moveTo(xPositionStart, generalConfig.chartHeight)
                lineBezierPath.moveTo(xPositionStart, linePoint.y)
            }

            if (linePoint.plot) {
                // After a gap the line restarts one pixel to the left without a connecting stroke,
                // while the fill climbs from its lowered edge.
                if (previousLinePoint != null && !previousLinePoint!!.plot) {
                    lineBezierPath.moveTo(xPositionStart - 1, linePoint.y)
                    backgroundBezierPath.lineTo(xPositionStart - 1, linePoint.y)
                } else if (index == 0) {
                    backgroundBezierPath.moveTo(xPositionStart - 1, generalConfig.chartHeight)
                    backgroundBezierPath.lineTo(xPositionStart - 1, linePoint.y)
                }

                backgroundBezierPath.lineTo(xPositionStart, linePoint.y)
                lineBezierPath.lineTo(xPositionStart, linePoint.y)
            } else {
                backgroundBezierPath.lineTo(xPositionStart - 1, generalConfig.chartHeight - DATA_GAP_BACKGROUND_MIN_HEIGHT_PIXELS)
                // Lifting the pen with moveTo leaves no line across missing data.
                lineBezierPath.moveTo(xPositionStart, generalConfig.chartHeight)
            }

            if (index == pixelPointsSubList.size - 1) {
                backgroundBezierPath.lineTo(xPositionStart, generalConfig.chartHeight)
            }

            previousLinePoint = linePoint
            xPositionStart++
        }

        if (lineConfig.showLineBackground) {
            backgroundBezierPath.close()
            canvas.drawPath(backgroundBezierPath, backgroundPaint)
        }
        // The shadow pass runs only when both a radius and a color are set, and is drawn beneath
        // the line.
        if (lineConfig.shadowRadius != 0f && lineConfig.shadowColor != 0) {
            canvas.drawPath(lineBezierPath, lineShadow)
        }
        canvas.drawPath(lineBezierPath, linePaint)
    }

    private fun getScreenPositionedListAndXStartPosition(): Pair<List<LineChartView.LinePoint>, Float> {
        val fullScreenSize = generalConfig.fullWidth
        val halfScreenSize = generalConfig.fullWidth / 2
        // Gives the drag delta since the previous frame. With startMove=300, a previous x of 280
        // (lastMoveSize 20) and x now 270, diffMove is 300-270-20=10, and lastMoveSize then
        // becomes 30. During animation x reads as 0, so diffMove equals the animator's step.
        val diffMove: Int = startMove - (lastTouchEvent?.x?.toInt() ?: 0) - lastMoveSize

        if (lastTouchEvent?.action == MotionEvent.ACTION_MOVE) {
            lastMoveSize = startMove - lastTouchEvent?.x.orZero().toInt()
        }

        val xPositionFromCenterOffset = getXPositionFromCenterOffset(diffMove)

        // The stored start position is only updated when the visible window moves past the first half screen
        val firstPosition = if (centerOffsetPosition + diffMove >= halfScreenSize) {
            startPosition = centerOffsetPosition - halfScreenSize + diffMove
            startPosition
        } else {
            0
        }.coerceIn(0, (chartManager.pixelPoints.size - halfScreenSize).coerceAtLeast(0))

        val maxPosition = (firstPosition + fullScreenSize).coerceIn(0, chartManager.pixelPoints.size - 1)
        // Continuing the example with an x offset of 0: 500+310-0=810, which is kept within the
        // valid indexes.
        centerOffsetPosition = (halfScreenSize + firstPosition - xPositionFromCenterOffset.toInt()).coerceIn(0, chartManager.pixelPoints.size - 1)

        //+1 to include the last point in the range
        val pixelPointsSublist = chartManager.pixelPoints.subList(firstPosition, maxPosition + 1).toMutableList()

        callback?.onLineMovedOrUpdated(chartManager.pixelPoints[centerOffsetPosition], pixelPointsSublist, xPositionFromCenterOffset.toInt(), centerOffsetPosition)

        return pixelPointsSublist to xPositionFromCenterOffset
    }

    // Horizontal offset of the first drawn point while the center is within the first half screen
    private fun getXPositionFromCenterOffset(lastDiffMove: Int): Float {
        var xPositionStart = 0f

        val halfScreenSize = generalConfig.fullWidth / 2
        // Only near the start of the data are points shifted right so that the first one does not
        // sit at the left edge. With half=500, center 200 and a step of 10 the offset is
        // 500-210=290; with a step of -10 it is 1000-(-10+200+500)=310.
        if (centerOffsetPosition <= halfScreenSize) {
            // When the whole data set is shorter than half the screen, the lower clamp bound
            // changes from 0 to half-size-1.
            val minPosition = if (chartManager.pixelPoints.size <= halfScreenSize) {
                halfScreenSize - chartManager.pixelPoints.size - 1
            } else {
                0
            }

            xPositionStart = if (lastDiffMove > 0) {
                (halfScreenSize - (lastDiffMove + centerOffsetPosition)).coerceIn(minPosition, halfScreenSize).toFloat()
            } else {
                (generalConfig.fullWidth - (lastDiffMove + centerOffsetPosition + halfScreenSize)).coerceIn(minPosition, halfScreenSize).toFloat()
            }
        }

        return xPositionStart
    }

    private fun startAnimationMovement(newCenter: Int? = null, forceReachEdges: Boolean = false) {
        // Explicit targets always start a snap; a release without a target is ignored while an
        // animation runs or when stopOnDataPoints is false.
        if ((runningAnimation || !generalConfig.stopOnDataPoints) && newCenter == null) {
            return
        }

        this.forceReachEdges = forceReachEdges
        runningAnimation = true
        newCenterDiff = chartManager.calculateCenterOffsetClosestPoint(newCenter)
        centerOffsetBeforeAnimation = centerOffsetPosition
        // The animator always counts upward from 0 to the absolute distance; the update listener
        // applies the sign.
        val animationValueHolder = PropertyValuesHolder.ofInt(ANIMATION_PROPERTY_VALUE, 0, abs(newCenterDiff))
        animator.setValues(animationValueHolder)
        animator.start()
    }

    private fun setupAnimationMovement() {
        animator.apply {
            interpolator = DecelerateInterpolator(ANIMATION_INTERPOLATOR_FACTOR)
            duration = ANIMATION_DURATION_MS

            // Captured by the update listener and shared across frames; reset on each animation's
            // first frame.
            var lastValue = 0
            // Runs on every size change, so the listeners of the previous run are dropped first.
            removeAllUpdateListeners()
            removeAllListeners()
            addUpdateListener {
                var animatedValue = it.getAnimatedValue(ANIMATION_PROPERTY_VALUE) as Int
                // Value 0 marks the first frame, where the window start is recomputed from the
                // center index saved when the snap began.
                if (animatedValue == 0) {
                    startPosition = (centerOffsetBeforeAnimation - generalConfig.fullWidth / 2).coerceAtLeast(0)
                    lastValue = 0
                    lastMoveSize = 0
                }

                if (newCenterDiff < 0) animatedValue = -animatedValue

                // Turns each animated step into a synthetic drag: startMove minus lastMoveSize
                // equals the step that getScreenPositionedListAndXStartPosition reads as diffMove.
                startMove = lastMoveSize
                lastMoveSize += (lastValue - animatedValue)
                lastTouchEvent = null

                lastValue = animatedValue

                // Frames whose value did not change skip the redraw.
                if (startMove != lastMoveSize) {
                    // On the final step the center is set exactly to its target rather than to the
                    // value derived by accumulating steps.
                    if (abs(lastMoveSize) == abs(newCenterDiff)) {
                        startMove = lastMoveSize
                        centerOffsetPosition = centerOffsetBeforeAnimation + newCenterDiff
                        chartManager.handlePagination(startMove, lastTouchEvent?.x?.toInt() ?: 0)
                    }

                    invalidate()
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    runningAnimation = false
                    if (forceReachEdges) {
                        // Reports the left edge when the center ended at index 0, and the right
                        // edge otherwise.
                        val reachLeft = centerOffsetPosition == 0
                        generalConfig.onReachEdgeListener?.invoke(reachLeft, !reachLeft)
                        chartManager.resetEdgeScreenTimer(System.currentTimeMillis())
                    }
                }

                override fun onAnimationCancel(p0: Animator) = Unit
                override fun onAnimationRepeat(p0: Animator) = Unit
                override fun onAnimationStart(p0: Animator) = Unit
            })
            addListener(object : Animator.AnimatorListener {
                // Clearing the flag on cancel lets a later release start a new snap.
                override fun onAnimationCancel(p0: Animator) {
                    runningAnimation = false
                }

                override fun onAnimationEnd(p0: Animator) = Unit
                override fun onAnimationRepeat(p0: Animator) = Unit
                override fun onAnimationStart(p0: Animator) = Unit
            })
        }
    }

    private fun setupChartPaints() {
        // Without ranges the gradient cannot be built, so all three paints keep their previous
        // settings.
        if (chartManager.chartRanges.isEmpty()) return

        linePaint.apply {
            // Vertical gradient from the top margin down to the bottom minus half the stroke;
            // CLAMP extends the end colors beyond that band.
            shader = LinearGradient(
                    0f,
                    generalConfig.minMarginVertical,
                    0f,
                    generalConfig.chartHeight - lineConfig.lineStrokeHalfWidth,
                    chartManager.generateGradientColorsArray(),
                    chartManager.generateColorGradientPosition(),
                    Shader.TileMode.CLAMP,
            )
            style = Paint.Style.STROKE
            strokeWidth = lineConfig.lineStrokeWidth
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        backgroundPaint.apply {
            color = lineConfig.lineBackgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        lineShadow.apply {
            color = lineConfig.shadowColor
            style = Paint.Style.STROKE
            strokeWidth = lineConfig.lineStrokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            // The shadow layer uses the same color as the paint, blurred with shadowRadius and no
            // offset.
            setShadowLayer(lineConfig.shadowRadius, 0f, 0f, lineConfig.shadowColor)
        }
    }

    private fun invalidateIfCan() {
        // While an animation runs, its update listener issues the redraws instead.
        if (!runningAnimation) invalidate()
    }
}
