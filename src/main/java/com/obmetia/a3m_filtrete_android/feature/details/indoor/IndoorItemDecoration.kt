/*
 * Draws a horizontal divider under each laid-out child of a RecyclerView except the last, inset
 * from both sides by the list's padding plus margin. The divider's height is the drawable's
 * intrinsic height.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class IndoorItemDecoration(
    private val mDivider: Drawable,
    private val margin: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin
        val childCount = parent.childCount

        // Stopping at childCount - 1 skips the last visible child; with zero or one child nothing
        // is drawn.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts below the child's bottom margin, so it does not overlap the
            // margin area.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(canvas)
        }
    }
}
