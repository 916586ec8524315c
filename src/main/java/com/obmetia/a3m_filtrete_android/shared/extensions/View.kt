package com.obmetia.a3m_filtrete_android.shared.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.views.CustomSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

fun View.visible() { visibility = View.VISIBLE }
fun View.invisible() { visibility = View.INVISIBLE }
fun View.gone() { visibility = View.GONE }
fun View.disable() { isEnabled = false }
fun View.enable() { isEnabled = true }

fun View.hide(animated: Boolean = false, duration: Long = 500, doOnFinally: (() -> Unit)? = null) {
    // Fades only from a non-GONE view; an already gone view is hidden at once and the callback
    // runs immediately.
    if (animated && visibility != View.GONE) fadeOut(duration = duration, endVisibility = View.GONE, onAnimationEnd = doOnFinally)
    else {
        gone()
        doOnFinally?.invoke()
    }
}

fun View.show(animated: Boolean = false, duration: Long = 500, maxAlpha: Float = 1f, doOnFinally: (() -> Unit)? = null) {
    // Unlike hide, this always fades when animated, even if the view is already visible,
    // restarting from alpha 0.
    if (animated) fadeIn(duration, maxAlpha, doOnFinally)
    else {
        visible()
        doOnFinally?.invoke()
    }
}

fun View.fadeIn(duration: Long = 500, maxAlpha: Float = 1f, onAnimationEnd: (() -> Unit)? = null) {
    // Cancel any running property animation first so an earlier fade cannot keep changing alpha.
    animate().cancel()
    // Alpha is zeroed before making the view visible, so it never flashes at full opacity.
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(maxAlpha)?.setDuration(duration)?.setListener(object : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationCancel(animation: Animator?) = clearAnimation()

        override fun onAnimationEnd(animation: Animator?) {
            // Pins the final alpha to maxAlpha, for example 0.5 for a half-transparent overlay.
            alpha = maxAlpha
            animate().cancel()
            onAnimationEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animator?) {}

    })?.start()
}

fun View.fadeOut(duration: Long = 500, endVisibility: Int = View.GONE, onAnimationEnd: (() -> Unit)? = null) {
    animate().cancel()
    // Always starts from full opacity and visible, whatever the current alpha or visibility, so
    // the fade is seen.
    alpha = 1f
    visibility = View.VISIBLE
    animate().alpha(0f)?.setListener(object : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationCancel(animation: Animator?) = clearAnimation()

        override fun onAnimationEnd(animation: Animator?) {
            // endVisibility is applied only when the fade ends, not on cancel.
            visibility = endVisibility
            animate().cancel()
            onAnimationEnd?.invoke()
        }

        override fun onAnimationStart(animation: Animator?) {}

    })?.setDuration(duration)?.start()
}

fun View.scaleCenter(duration: Long = 500L, withBounce: Boolean = false, onAnimationEnd: (() -> Unit)? = null) {
    // Pivots are fractions of the view's own size: 0.5, 0.5 grows from the centre.
    scale(duration, withBounce, 0.5f, 0.5f, onAnimationEnd)
}

fun View.scaleTop(duration: Long = 500L, withBounce: Boolean = false, onAnimationEnd: (() -> Unit)? = null) {
    // 0.5, 0.0 grows downward from the middle of the top edge.
    scale(duration, withBounce, 0.5f, 0.0f, onAnimationEnd)
}

private fun View.scale(durationMs: Long, withBounce: Boolean = false, @FloatRange(from = 0.0, to = 1.0) pivotX: Float, @FloatRange(from = 0.0, to = 1.0) pivotY: Float, onAnimationEnd: (() -> Unit)? = null) {
    animate().cancel()
    ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY).apply {
        // Kept INVISIBLE until the animation starts, so the view never shows at full size before
        // the first scaled frame.
        visibility = View.INVISIBLE
        duration = durationMs
        // Keeps the final scale after the animation ends.
        fillAfter = true
        if (withBounce) interpolator = BounceInterpolator()
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                animate().cancel()
                onAnimationEnd?.invoke()
            }

            override fun onAnimationStart(animation: Animation?) {
                visibility = View.VISIBLE
                alpha = 1f
            }
        })
        startAnimation(this)
    }
}

/**
 * The default start is the current translationX, read at call time; the AnimatorSet duration below
 * overrides the animator's own.
 */
fun View.slideFromLeftToRight(duration: Long = 500, startPosition: Float = translationX, endPosition: Float = 0f, onAnimationEnd: (() -> Unit)? = null) {
    val animation = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, startPosition, endPosition)
    animation.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}
    })

    // Linear, so the view moves at constant speed.
    animation.interpolator = LinearInterpolator()

    AnimatorSet().apply {
        this.duration = duration
        play(animation)
        start()
    }
}

/**
 * Removes the click action from the accessibility node, so accessibility services don't announce it when the user taps the view.
 */
fun View.disableTapAnnouncement() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val accessibilityAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
            // Only the accessibility node changes; the view's own click listener still fires.
            info.isClickable = false
            info.removeAction(accessibilityAction)
        }
    })
}

fun View.slideUp(
    fromX: Float = 0f,
    toX: Float = 0f,
    fromY: Float = 0f,
    toY: Float = 0f,
    duration: Long = 600,
    onAnimationEnd: (() -> Unit)? = null
){
    val animate = TranslateAnimation(fromX, toX, fromY, toY)
    animate.duration = duration
    // Keeps the view drawn at toX and toY after the end; as a view animation, its layout position
    // and touch area do not move.
    animate.fillAfter = true
    animate.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {
        }

        override fun onAnimationEnd(p0: Animation?) {
            onAnimationEnd?.invoke()
        }

        override fun onAnimationStart(p0: Animation?) {
        }
    })
    startAnimation(animate);
}

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
        visibility = if (value) View.VISIBLE else View.GONE
    }

// Function forms of [visible]; the JVM names keep them apart from its accessors.
@JvmName("setVisibleTo")
fun View.setVisible(visible: Boolean) { this.visible = visible }

@JvmName("isVisibleNow")
fun View.getVisible(): Boolean = visible

/**
 * Creates and returns the localized custom [CustomSnackbar] implemented upon the official [Snackbar]
 *
 * Snack bars are an alternative to Toast, which are mostly used for onScreen updates
 * (e.g. when a user signs in, saves a song, etc.)
 *
 * @param titleText which will be the top largest content above the message,
 * leave null to hide this title and allow the message to occupy one to two lines
 * (depending on the string length and maxLines)
 * @param messageText which must be localized
 *
 * @param duration of when the snack bar will go off (default is [Snackbar.LENGTH_LONG])
 * @param type of the [CustomSnackbar] which will define the colors of the view
 *
 * @param dismissListener in case the client also want to implement a method when the snack bar is None/Manual/Swipe/Timeout/Consecutive
 * @param clickListener will make the whole snack bar a clickable button
 */
fun View.showCustomSnackbar(
        titleText: String? = null,
        messageText: String? = null,
        type: CustomSnackbar.SnackbarType,
        dismissListener: ((dismissEvent: Int) -> Unit)? = null,
        @BaseTransientBottomBar.Duration
        duration: Int = Snackbar.LENGTH_LONG,
        clickListener: (() -> Unit)? = null
): CustomSnackbar {
    // The returned snackbar is already shown; callers need not call show() again.
    return CustomSnackbar.make(this, titleText, messageText, type, dismissListener, clickListener, duration).apply { show() }
}

/**
 * Creates and returns the localized [Snackbar] for this View.
 *
 * Snack bars are an alternative to Toast, which are mostly used for onScreen updates
 * (e.g. when a user signs in, saves a song, etc.)
 *
 * @param messageText which is mandatory and must be localized
 * @param actionText which represents the call to action button
 * @param duration of when the snack bar will go off (default is [Snackbar.LENGTH_LONG])
 *
 * @param color will change the default color of the snack bar
 *
 * @param dismissListener in case the client also want to implement a method when the snack bar is None/Manual/Swipe/Timeout/Consecutive
 *
 * @param buttonClickListener will make actionText a clickable button with a callback
 */
fun View.showSnackbar(
        messageText: String,
        actionText: String? = null,
        color: Int? = null,
        @BaseTransientBottomBar.Duration
        duration: Int = Snackbar.LENGTH_LONG,
        dismissListener: ((dismissEvent: Int) -> Unit)? = null,
        buttonClickListener: ((View) -> Unit)? = null
) {
    Snackbar.make(this, messageText, duration).apply {
        val snackBarLayout = view

        addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                dismissListener?.invoke(event)
            }
        })

        val textView = snackBarLayout.findViewById<TextView>(R.id.snackbar_text)
        // The line limit comes from resources, so long messages wrap up to that count.
        textView.maxLines = resources.getInteger(R.integer.snack_bar_max_text_max_lines)
        // A null color falls back to black.
        snackBarLayout.setBackgroundColor(color ?: ContextCompat.getColor(this@showSnackbar.context, R.color.black))

        // The action is added only when both text and listener are given; either alone is ignored.
        if (actionText != null && buttonClickListener != null) {
            setAction(actionText) { buttonClickListener.invoke(it) }.show()
        }

        show()
    }
}
fun View.select(){ isSelected = true }
fun View.deselect(){ isSelected = false }
