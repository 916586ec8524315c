package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A [ConstraintLayout] that passes the [MotionEvent]'s
 * through the provided [View.OnTouchListener] before
 * dispatching them as usual.
 */
class TouchInterceptorConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var gestureDetector: View.OnTouchListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The listener sees every event, including ones children consume, and its result is
        // ignored, so it cannot stop dispatch.
        gestureDetector?.onTouch(this@TouchInterceptorConstraintLayout, ev)
        return super.dispatchTouchEvent(ev)
    }
}
