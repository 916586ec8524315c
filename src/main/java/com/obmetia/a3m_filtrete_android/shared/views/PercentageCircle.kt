/*
 * Draws a circular gauge: a 270 degree background arc, then a foreground arc whose sweep grows
 * with a percentage from 0 to 100. Both arcs use one round-capped stroke paint and go into an
 * offscreen bitmap the size of the view. That bitmap is then copied onto the view canvas. A size
 * change rebuilds the bitmap and insets the arc bounds by the padding dimension; drawPercentage
 * stores the value and both colors and requests a redraw.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.obmetia.a3m_filtrete_android.R

private const val STROKE_WIDTH_DEFAULT_VALUE = 4f

/**
 * Android measures arc angles clockwise from 3 o'clock, so starting at 135 and sweeping 270 ends
 * at 45, leaving a 90 degree gap centered at the bottom with the arc's middle at the top.
 */
private const val EXTERNAL_ARC_ANGLE = 270f

/**
 * EXTERNAL_ARC_ANGLE/2 + ARC_INITIAL_POSITION = center point of the arc on the circle
 */
private const val ARC_INITIAL_POSITION = 135f

class PercentageCircle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private val canvas = Canvas()

    private var colorBackgroundResId = ContextCompat.getColor(context, R.color.default_white)
    private var colorForegroundResId = ContextCompat.getColor(context, R.color.default_white)

    private val circlePaint = Paint()
    private var circleOuterBounds = RectF()
    private var padding = 0f
    private var percentage = 0f

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.PercentageCircle, 0, 0).apply {
            // When the attribute is absent, getDimension returns the fallback 4 unchanged, in
            // pixels.
            circlePaint.strokeWidth = getDimension(R.styleable.PercentageCircle_strokeWidth, STROKE_WIDTH_DEFAULT_VALUE)
            recycle()
        }

        padding = resources.getDimension(R.dimen.percentage_circle_padding)

        circlePaint.isAntiAlias = true
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeCap = Paint.Cap.ROUND
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw || h != oldh) {
            updateBounds(w, h)
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }

    private fun updateBounds(w: Int, h: Int) {
        // A new bitmap is created on each size change and becomes the target of the shared
        // offscreen canvas.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)

        with(circleOuterBounds) {
            left = padding
            top = padding
            right = w - padding
            bottom = h - padding
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Percentage is on a 0..100 scale: 50 gives a 135 degree sweep, 100 the full 270.
        val arcAngle = EXTERNAL_ARC_ANGLE * percentage / 100

        //Draws the external circle
        circlePaint.color = colorBackgroundResId
        this.canvas.drawArc(
            circleOuterBounds,
            ARC_INITIAL_POSITION,
            EXTERNAL_ARC_ANGLE,
            false,
            circlePaint
        )

        //Inner arc drawing
        circlePaint.color = colorForegroundResId
        this.canvas.drawArc(circleOuterBounds, ARC_INITIAL_POSITION, arcAngle, false, circlePaint)

        // The bitmap is null until the first size change, so nothing is copied onto the view
        // before layout.
        bitmap?.run { canvas.drawBitmap(this, 0f, 0f, null) }
    }

    fun drawPercentage(
        percentage: Float,
        @ColorRes colorForeground: Int,
        @ColorRes colorBackground: Int,
    ) {
        this.percentage = percentage
        this.colorForegroundResId = colorForeground
        this.colorBackgroundResId = colorBackground
        invalidate()
    }
}
