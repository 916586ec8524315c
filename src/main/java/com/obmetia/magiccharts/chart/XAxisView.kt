package com.obmetia.magiccharts.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.obmetia.magiccharts.chart.LineChartView.LinePoint
import com.obmetia.magiccharts.chart.config.XAxisConfig
import kotlin.math.roundToInt

/**
 * Extra margin, in pixels, around a label that still counts as a tap on it.
 */
private const val TAP_MARGIN_IN_PIXEL = 15f

/**
 * Kind of {@link View} that is responsible to draw X axis labels.
 */
internal class XAxisView(
    context: Context,
    private val chartManager: ChartManager,
    private var textTappingRanges: MutableList<TapRange> = ArrayList()
) : View(context, null, 0) {

    /**
     * Points currently shown. Label i is drawn at xStartPosition + i, so indexes here are relative
     * to xStartPosition.
     */
    private var currentList: List<LinePoint> = ArrayList()
    private val xAxisConfig: XAxisConfig
        get() = chartManager.xAxisConfig

    private val highlightThreshold: Float
        get() = chartManager.generalConfig.space / 2f
    /**
     * Index of centralPoint within currentList, or -1 when it is not in the list, which turns
     * highlighting off.
     */
    private var centralPointIndex: Int = 0
    private var centralPoint: LinePoint? = null
    private var xStartPosition = 0
    /**
     * Paint that will be used to draw text.
     */
    private var textPaint: Paint = Paint()

    /**
     * Paint that will be used to draw text for highlighted value.
     */
    private var textPaintHighlight: Paint = Paint()
    /**
     * Bound of text used to calculate if tap is in a valid area.
     */
    private val textRect: Rect = Rect()

    /**
     * Background color for view.
     */
    private val backgroundColor: Int
        @ColorInt
        get() = chartManager.xAxisConfig.backgroundColor

    /**
     * Method used to override default onTouch event behaviour.
     * @param event - MotionEvent.
     * @return - boolean: to decide if it is consumed or not.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only the finger lifting counts as a tap, so a drag that ends over a label also fires it.
        if (event?.action == MotionEvent.ACTION_UP) {
            checkTapPosition(event.x, event.y)
        }
        // Always consumed. Without it ACTION_DOWN would go unclaimed and ACTION_UP would never
        // reach this view.
        return true
    }

    /**
     * Override default onDraw function to draw x-labels.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Tap ranges are rebuilt on every draw, so only labels drawn in the last pass can be
        // tapped.
        textTappingRanges.clear()
        // Set background color.
        if (backgroundColor != 0) {
            // A color of 0 leaves the current background as it is.
            super.setBackgroundColor(backgroundColor)
        }

        currentList.forEachIndexed { i, point ->
            if (!point.label.isNullOrEmpty()) {
                // Points with a null or empty label get neither text nor a tap region.
                canvas?.drawXLabel(point, xStartPosition + i)
            }
        }
    }

    /**
     * Initial setup for this class.
     */
    internal fun setup() {
        // Setup values for regular text and highlight.
        if (xAxisConfig.textAppearanceReference != 0) {
            // The TextView only resolves the style into color, size and typeface. With a reference
            // of 0 the paint keeps its defaults.
            val textView = TextView(context)
            textView.setTextAppearance(xAxisConfig.textAppearanceReference)
            textPaint.apply {
                color = textView.currentTextColor
                textSize = textView.textSize
                typeface = textView.typeface
                isAntiAlias = true
            }
        }
        if (xAxisConfig.highlightTextAppearanceReference != 0) {
            val textView = TextView(context)
            textView.setTextAppearance(xAxisConfig.highlightTextAppearanceReference)
            textPaintHighlight.apply {
                color = textView.currentTextColor
                textSize = textView.textSize
                typeface = textView.typeface
                isAntiAlias = true
            }
        }
    }

    internal fun onChartMoved(
        pixelPointsSubList: List<LinePoint>,
        xStartPosition: Int,
        centralPoint: LinePoint
    ) {
        this.currentList = pixelPointsSubList
        this.xStartPosition = xStartPosition
        this.centralPoint = centralPoint
        // Matched by identity, not equality. An equal but different instance gives -1.
        centralPointIndex = pixelPointsSubList.indexOfFirst { it === centralPoint }
        invalidate()
    }

    /**
     * Helper function that checks if tap is in a valid range.
     * If it is, callback is triggered.
     * @param x - x-position of tap.
     * @param y - y-position of tap.
     */
    private fun checkTapPosition(x: Float, y: Float) {
        if (!xAxisConfig.handleTaps) return

        // Ranges are in list order, which is left to right. Where padded regions overlap, the
        // leftmost label wins.
        for (range: TapRange in textTappingRanges) {
            if (x >= range.xStart && x <= range.xEnd && y >= range.yStart && y <= range.yEnd) {
                xAxisConfig.callbackTap?.onTap(range.point)
                break
            }
        }
    }

    /**
     * Draw X label for the current [rawPoint] / [xCurrentPosition] combination.
     * @param rawPoint - Point containing X label to be drawn.
     * @param xCurrentPosition - Position of [rawPoint] used to place its label.
     */
    private fun Canvas.drawXLabel(rawPoint: LinePoint, xCurrentPosition: Int) {
        val paint = getPaintForPosition(xCurrentPosition)
        paint.getTextBounds(rawPoint.label, 0, rawPoint.label.orEmpty().length, textRect)

        // Centers the text on its position. A width of 40 at position 100 starts it at 80.
        val xLabel = xCurrentPosition - (textRect.width() / 2f).roundToInt()
        drawText(
            rawPoint.label.orEmpty(), xLabel.toFloat(),
            (xAxisConfig.height / 2 + textRect.height() / 2).toFloat(), paint
        )

        calculateTapRegion(xCurrentPosition, rawPoint, textRect)
    }

    /**
     * A label is highlighted when its index is within the truncated threshold of the central
     * index. With space 5 the threshold is 2.5, so 2, and central index 10 highlights indexes 8 to
     * 12.
     */
    private fun getPaintForPosition(xCurrentPosition: Int): Paint {
        val position = xCurrentPosition - xStartPosition
        return when {
            centralPointIndex == -1 -> textPaint
            centralPointIndex - highlightThreshold.toInt() > position ||
                    centralPointIndex + highlightThreshold.toInt() < position -> textPaint
            else -> textPaintHighlight
        }
    }

    /**
     * Method used to calculate a region where tap is valid.
     * @param xCurrentPosition - position of selected label, used to calculate tap position.
     * @param rawPoint - point that will be added as a callback in case of taps.
     * @param xTextRect - Rect that holds the size of current text.
     */
    private fun calculateTapRegion(
        xCurrentPosition: Int,
        rawPoint: LinePoint,
        xTextRect: Rect
    ) {
        // If taps are not enabled, leave the function.
        if (!xAxisConfig.handleTaps) return

        // Text box padded by TAP_MARGIN_IN_PIXEL on each side. A width of 40 at 100 gives 65 to
        // 135.
        val xStart = xCurrentPosition - (xTextRect.width() / 2f).roundToInt() - TAP_MARGIN_IN_PIXEL
        val yStart = (xAxisConfig.height / 2f) - (xTextRect.height() / 2) - TAP_MARGIN_IN_PIXEL
        val xEnd = xCurrentPosition + (xTextRect.width() / 2f).roundToInt() + TAP_MARGIN_IN_PIXEL
        val yEnd = (xAxisConfig.height / 2f) + (xTextRect.height() / 2) + TAP_MARGIN_IN_PIXEL

        textTappingRanges.add(
            TapRange(
                xStart = xStart,
                yStart = yStart,
                xEnd = xEnd,
                yEnd = yEnd,
                point = rawPoint
            )
        )
    }

    /**
     * Auxiliary class that contains useful information about valid tap ranges.
     */
    data class TapRange(
        val xStart: Float,
        val yStart: Float,
        val xEnd: Float,
        val yEnd: Float,
        val point: LinePoint
    )

    /**
     * Interface used to handle callback that will be triggered on tap.
     */
    interface Tap {
        fun onTap(point: LinePoint)
    }
}
