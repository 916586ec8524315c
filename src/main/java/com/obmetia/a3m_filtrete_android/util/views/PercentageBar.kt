/*
 * Draws a background rectangle covering the whole view, then a foreground rectangle from the left
 * edge to percentage times the width. Callers set the fill fraction and both color resources
 * through drawPercentage, which triggers a redraw. onSizeChanged keeps the bounds equal to the
 * view size.
 */
package com.obmetia.a3m_filtrete_android.util.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.obmetia.a3m_filtrete_android.R

/**
 * A horizontal bar filled up to a percentage with a foreground color over a background color
 */
class PercentageBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    // Drawing
    private val barPaint = Paint()
    /**
     * Always spans the full view, from (0, 0) to (width, height); it is updated only when the size
     * changes.
     */
    private val barBounds = RectF()

    // Fill state
    private var percentage = 0f
    /**
     * Both colors default to default_white, so until drawPercentage is called the bar shows one
     * plain color.
     */
    @ColorRes
    private var colorBackgroundResId = R.color.default_white
    @ColorRes
    private var colorForegroundResId = R.color.default_white

    init {
        // Initialise the draw paint
        barPaint.isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw || h != oldh) {
            updateBounds(w, h)
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }

    private fun updateBounds(w: Int, h: Int) {
        barBounds.left = 0f
        barBounds.top = 0f
        barBounds.right = w.toFloat()
        barBounds.bottom = h.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Draw the background bar
        drawBackground(canvas)
        // Draw the percentage bar
        drawForeground(canvas)
    }

    private fun drawForeground(canvas: Canvas) {
        // percentage is used as a fraction of the width: a width of 300 with 0.4 puts the right
        // edge at 120, and 0 draws nothing visible.
        draw(canvas, colorForegroundResId, barBounds.left, barBounds.top, barBounds.right.times(percentage), barBounds.bottom)
    }

    private fun drawBackground(canvas: Canvas) {
        draw(canvas, colorBackgroundResId, barBounds.left, barBounds.top, barBounds.right, barBounds.bottom)
    }

    private fun draw(canvas: Canvas, @ColorRes color: Int, left: Float, top: Float, right: Float, bottom: Float) {
        // Set the fill color
        barPaint.color = ContextCompat.getColor(context, color)
        canvas.drawRect(left, top, right, bottom, barPaint)
    }

    /**
     * Only stores the new values and invalidates; the bar changes on the next onDraw.
     */
    fun drawPercentage(percentage: Float, @ColorRes colorForeground: Int, @ColorRes colorBackground: Int) {
        this.percentage = percentage
        colorForegroundResId = colorForeground
        colorBackgroundResId = colorBackground
        invalidate()
    }

}
