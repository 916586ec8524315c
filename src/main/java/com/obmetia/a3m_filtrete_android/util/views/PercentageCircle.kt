package com.obmetia.a3m_filtrete_android.util.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.convertDpToPixel

/**
 * Implementation of a percentage circle view.
 * The circle is filled according to a provided percentage (from 0 to 100).
 * If this value does not change, the actual circle will be empty. Call [drawPercentage] to give the circle a value between 0 and 100.
 */
class PercentageCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    /**
     * Off-screen canvas backed by the bitmap; onDraw's parameter of the same name is the view's
     * canvas, so arcs are drawn through this.canvas.
     */
    private val canvas: Canvas = Canvas()
    private val circlePaint: Paint = Paint()
    private var circleOuterBounds: RectF = RectF()
    /**
     * Both colors start as the same resource, so the ring is one uniform color until
     * drawPercentage runs.
     */
    private var colorBackgroundResId: Int = R.color.default_white
    private var colorForegroundResId: Int = R.color.default_white
    private var percentage: Float = 0f
    private var stroke: Float = 0f
    private var padding: Float = 0f

    init {
        // define stroke size for both the external and filling circles
        stroke = context.convertDpToPixel(STROKE_WIDTH)
        circlePaint.strokeWidth = stroke

        // a padding to prevent the current stroke from being cropped
        padding = context.convertDpToPixel(5f)

        // set some basic paint preferences on drawing procedures
        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Detects a size change for the current circle
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        if (width != oldWidth || height != oldHeight) {
            updateBounds(width, height)
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight)
    }

    /**
     * Updates the current bitmap canvas and recalculates its bounds, since the size might have changed.
     * @param width New width for drawing canvas.
     * @param height New height for drawing canvas.
     */
    private fun updateBounds(width: Int, height: Int) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        // Insetting by padding keeps the stroke inside the bitmap: half of the 8dp stroke (4dp)
        // spills past the path, and 5dp leaves 1dp to spare.
        circleOuterBounds.apply {
            left = padding
            top = padding
            right = width - padding
            bottom = height - padding
        }
        invalidate()
    }

    /**
     * Draws the full background arc and the progress arc onto the bitmap,
     * then draws the bitmap onto the view canvas.
     * @param canvas Canvas class reference.
     */
    override fun onDraw(canvas: Canvas) {
        // Percentage maps onto the 270° arc, not a full circle: 50 gives a 135° sweep. The value
        // is not clamped here.
        val sweepAngle = EXTERNAL_ARC_ANGLE * percentage / 100

        // draw a base history-marker circle
        circlePaint.color = ContextCompat.getColor(context, colorBackgroundResId)
        // Angles run clockwise from three o'clock, so 135° plus 270° ends at 45°, leaving a 90°
        // gap at the bottom. The bitmap is never cleared, so the full arc goes first to cover the
        // previous progress.
        this.canvas.drawArc(circleOuterBounds, ARC_INITIAL_POSITION, EXTERNAL_ARC_ANGLE, false, circlePaint)

        // draw the current progress
        circlePaint.color = ContextCompat.getColor(context, colorForegroundResId)
        this.canvas.drawArc(circleOuterBounds, ARC_INITIAL_POSITION, sweepAngle, false, circlePaint)

        // draw bitmap, if any
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    /**
     * Draws the current percentage circle setting its value and colors.
     * @param percentage Value within 0 and 100.
     * @param colorForeground Filled circle color.
     * @param colorBackground Background circle color.
     */
    fun drawPercentage(percentage: Float, colorForeground: Int, colorBackground: Int) {
        this.percentage = percentage
        // These are color resource ids, resolved with ContextCompat.getColor on every draw.
        colorForegroundResId = colorForeground
        colorBackgroundResId = colorBackground
        invalidate()
    }

    companion object {
        /** A fixed initial position for the Arc to start in. */
        private const val ARC_INITIAL_POSITION = 135f

        /** Angle for the main Arc which represents the history chart */
        private const val EXTERNAL_ARC_ANGLE = 270f

        /** Actual stroke size for this circle, in DPs */
        private const val STROKE_WIDTH = 8f
    }
}
