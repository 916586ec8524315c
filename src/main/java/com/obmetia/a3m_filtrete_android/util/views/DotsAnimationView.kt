/*
 * Runs an endless loading animation over three dots inflated from a layout: each dot's solid image
 * fades in to full alpha over 400 ms, then out to zero over 200 ms, one dot after another. The
 * sequence is rebuilt and started each time the view is attached to a window. onAnimationEnd
 * restarts it, which makes it loop. On detach the listener is removed before cancelling, so the
 * end callback that a cancel raises does not start it again.
 */
package com.obmetia.a3m_filtrete_android.util.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.obmetia.a3m_filtrete_android.R

/**
 * Animated view with three dots
 */
class DotsAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), Animator.AnimatorListener {

    /**
     * A fresh set is built by setAnimation() on each attach.
     */
    private var animatorSet = AnimatorSet()

    init {
        orientation = HORIZONTAL
        LinearLayout.inflate(context, R.layout.view_dot_animation, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private fun startAnimation() {
        setAnimation()
        animatorSet.start()
    }

    private fun stopAnimation() {
        // Must come before cancel(); with the listener still attached, cancelling would reach
        // onAnimationEnd and restart the loop on a detached view.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }

    private fun setAnimation() {
        // The layout must hold dot1, dot2 and dot3, each wrapping an ImageView with id solidDot.
        val dot1 = findViewById<View>(R.id.dot1).findViewById<ImageView>(R.id.solidDot)
        val animator1 = createAlphaAnimator(dot1)
        val dot2 = findViewById<View>(R.id.dot2).findViewById<ImageView>(R.id.solidDot)
        val animator2 = createAlphaAnimator(dot2)
        val dot3 = findViewById<View>(R.id.dot3).findViewById<ImageView>(R.id.solidDot)
        val animator3 = createAlphaAnimator(dot3)

        // Each animator has only an end value, so it starts from the dot's alpha at the moment it
        // runs: the fade-out begins where the fade-in finished.
        val animation1Back = createAlphaAnimatorReverse(findViewById<View>(R.id.dot1).findViewById<ImageView>(R.id.solidDot))
        val animation2Back = createAlphaAnimatorReverse(findViewById<View>(R.id.dot2).findViewById<ImageView>(R.id.solidDot))
        val animation3Back = createAlphaAnimatorReverse(findViewById<View>(R.id.dot3).findViewById<ImageView>(R.id.solidDot))

        // Building a new set rather than reusing the old one means each attach starts with exactly
        // this six-step sequence.
        animatorSet = AnimatorSet()
        animatorSet.playSequentially(animator1, animation1Back, animator2, animation2Back, animator3, animation3Back)
        animatorSet.addListener(this)
    }

    private fun createAlphaAnimator(target: View): ObjectAnimator =
            createAlphaAnimator(target, 1f, ANIM_DURATION)

    private fun createAlphaAnimatorReverse(target: View): ObjectAnimator =
            createAlphaAnimator(target, 0f, ANIM_DURATION_REVERSE)


    private fun createAlphaAnimator(target: View, alpha: Float, duration: Long): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(target, "alpha", alpha)
        objectAnimator.duration = duration
        return objectAnimator
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    /**
     * Starts the set again once all six steps finish, so the sequence repeats for as long as the
     * view stays attached.
     */
    override fun onAnimationEnd(animation: Animator?) {
        animatorSet.start()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    companion object {
        /**
         * Milliseconds for each fade-in and fade-out, so one full pass over the three dots takes 3
         * × (400 + 200) = 1800 ms.
         */
        const val ANIM_DURATION = 400L
        const val ANIM_DURATION_REVERSE = 200L
    }

}
