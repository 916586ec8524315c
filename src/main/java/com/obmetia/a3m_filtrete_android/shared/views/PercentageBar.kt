/*
 * Draws a horizontal progress bar: a background rectangle over the full view, then a foreground
 * rectangle whose width is the view width scaled by a fraction. Bounds are recomputed whenever the
 * size changes. drawPercentage stores the fraction and both colors and requests a redraw.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.obmetia.a3m_filtrete_android.R

class PercentageBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Despite the names these hold resolved color ints, which stay white until drawPercentage is
     * called.
     */
    private var colorBackgroundResId = ContextCompat.getColor(context, R.color.default_white)
    private var colorForegroundResId = ContextCompat.getColor(context, R.color.default_white)

    private val barPaint = Paint()
    private val barBounds = RectF()

    private var percentage = 0f

    init {
        barPaint.isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw || h != oldh) {
            updateBounds(w, h)
        }

        super.onSizeChanged(w, h, oldw, oldh)
    }

    private fun updateBounds(w: Int, h: Int) {
        with(barBounds) {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawBackground(canvas)
        drawForeground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        with(barBounds) { draw(canvas, colorBackgroundResId, left, top, right, bottom) }
    }

    private fun drawForeground(canvas: Canvas) {
        with(barBounds) {
            // The fraction scales the right edge: a width of 200 with percentage 0.25 gives a
            // foreground from 0 to 50, and 0 draws no foreground width.
            draw(canvas, colorForegroundResId, left, top, right * percentage, bottom)
        }
    }

    private fun draw(
        canvas: Canvas,
        @ColorRes colorResId: Int,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) {
        barPaint.run {
            // The value is set directly as the paint's ARGB color, so it is used as a color int,
            // not looked up as a resource.
            color = colorResId
            canvas.drawRect(left, top, right, bottom, this)
        }
    }

    /**
     * Here percentage is a fraction of the width, while PercentageCircle expects a value from 0 to
     * 100.
     */
    fun drawPercentage(percentage: Float, @ColorRes colorForeground: Int, @ColorRes colorBackground: Int) {
        this.percentage = percentage
        this.colorForegroundResId = colorForeground
        this.colorBackgroundResId = colorBackground

        invalidate()
    }
}
