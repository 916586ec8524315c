/*
 * Loops a three-dot loading animation for as long as the view is attached to a window. On attach,
 * setAnimation builds a fresh sequential AnimatorSet. The set fades each dot's solid layer in over
 * 400 ms and back out over 200 ms, one dot after another. The view listens to its own set and
 * restarts it whenever it ends. On detach, the listener is removed before the set is cancelled,
 * which breaks the loop.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.obmetia.a3m_filtrete_android.R

/**
 * One full pass over the three dots lasts 3 × (400 + 200) = 1800 ms.
 */
private const val ANIM_DURATION = 400L
private const val ANIM_DURATION_REVERSE = 200L

class DotsAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Animator.AnimatorListener {

    /**
     * Replaced on every attach by setAnimation; stopAnimation acts on whichever set is current.
     */
    private var animatorSet = AnimatorSet()

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.view_dot_animation, this)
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
        // Cancelling an AnimatorSet also reports onAnimationEnd, which would restart the loop, so
        // the listener has to be removed first.
        animatorSet.removeAllListeners()
        animatorSet.cancel()
    }

    private fun setAnimation() {
        val dot1 = findViewById<View>(R.id.dot1)
        val fadeInDot1Anim = createAlphaAnimator(dot1.findViewById(R.id.solidDot))
        val dot2 = findViewById<View>(R.id.dot2)
        val fadeInDot2Anim = createAlphaAnimator(dot2.findViewById(R.id.solidDot))
        val dot3 = findViewById<View>(R.id.dot3)
        val fadeInDot3Anim = createAlphaAnimator(dot3.findViewById(R.id.solidDot))

        val dot1Reverse = findViewById<View>(R.id.dot1)
        val fadeOutDot1Anim = createAlphaAnimatorReverse(dot1Reverse.findViewById(R.id.solidDot))
        val dot2Reverse = findViewById<View>(R.id.dot2)
        val fadeOutDot2Anim = createAlphaAnimatorReverse(dot2Reverse.findViewById(R.id.solidDot))
        val dot3Reverse = findViewById<View>(R.id.dot3)
        val fadeOutDot3Anim = createAlphaAnimatorReverse(dot3Reverse.findViewById(R.id.solidDot))

        // Each attach builds a new set, and the cancelled one from the previous detach is
        // discarded.
        animatorSet = AnimatorSet()
        animatorSet.playSequentially(
            fadeInDot1Anim,
            fadeOutDot1Anim,
            fadeInDot2Anim,
            fadeOutDot2Anim,
            fadeInDot3Anim,
            fadeOutDot3Anim
        )
        animatorSet.addListener(this)
    }

    private fun createAlphaAnimator(target: View): ObjectAnimator {
        return createAlphaAnimator(target, 1f, ANIM_DURATION)
    }

    private fun createAlphaAnimatorReverse(target: View): ObjectAnimator {
        return createAlphaAnimator(target, 0f, ANIM_DURATION_REVERSE)
    }

    private fun createAlphaAnimator(target: View, alpha: Float, duration: Long): ObjectAnimator {
        // With a single value, the animator starts from the dot's current alpha and moves it to
        // the target.
        val anim = ObjectAnimator.ofFloat(target, "alpha", alpha)
        anim.duration = duration
        return anim
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    // Restart the sequence so the dots keep animating while attached
    override fun onAnimationEnd(animation: Animator?) {
        animatorSet.start()
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }
}
