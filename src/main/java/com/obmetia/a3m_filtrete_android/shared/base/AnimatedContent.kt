/*
 * Fades views out and back in over two 500 ms passes and runs a callback between them, when alpha
 * has reached 0. Content swapped in that callback appears without a visible jump.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

abstract class AnimatedContent {
    private val animation = AlphaAnimation(1F, 0F).apply {
        duration = ANIMATION_DURATION
        repeatMode = Animation.REVERSE
        repeatCount = 1
    }

    fun animate(views: Array<View>, onRepeat: () -> Unit) {
        // One animation instance serves every call, so a new call replaces the earlier listener
        // and drops any earlier callback that is still pending.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                onRepeat()
            }
            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
        })
        for (viewToAnimate in views) {
            viewToAnimate.startAnimation(animation)
        }
    }
}

private const val ANIMATION_DURATION = 500L
