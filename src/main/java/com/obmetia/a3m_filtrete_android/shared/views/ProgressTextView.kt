/*
 * Text view that swaps its text with a fade out and fade in, and can cycle trailing dots after the
 * text while work is in progress. changeText stores the new text and starts the fade-out. Its
 * listener sets the text when the fade ends, fades back in and, if asked, starts a half-second
 * ticker that rewrites the text through the dot forms. Detaching stops the ticker; attaching shows
 * the stored text again after the fade delay and restarts the dots if they were enabled.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

import com.obmetia.a3m_filtrete_android.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

private const val ANIMATION_INTERVAL_IN_MS = 500L
private const val FADE_ANIMATION_MS = 250L

class ProgressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val fadeOut = AlphaAnimation(1f, 0f).apply { duration = FADE_ANIMATION_MS }
    private val fadeIn = AlphaAnimation(0f, 1f).apply { duration = FADE_ANIMATION_MS }

    /**
     * Plain text without dots; the dot forms are rebuilt from it on each tick.
     */
    private var originalString: String? = null
    private var disposable: Disposable? = null

    //0..3 states like / .. ...
    private var progressState = 0
    private var progressAnimationEnabled = false

    /**
     * Changes the text on this view displaying a fade out fade in effect
     * shows progressive dots after the string if animateProgress is true
     */
    fun changeText(newText: String, animateProgress: Boolean = false) {
        // A repeat of the current text returns here, so a different animateProgress flag for the
        // same text has no effect.
        if (originalString == newText) {
            return
        }
        originalString = newText
        progressAnimationEnabled = animateProgress
        changeTextWithAnimation()

        if (!animateProgress) {
            // Stops dots left from an earlier text at once; the fade listener gets false, so it
            // will not restart them.
            cancelProgressAnimation()
        }
    }

    private fun startProgressAnimation() {
        disposable?.dispose()
        // Any running ticker is disposed first so only one updates the text; ticks are observed on
        // the main thread because they set the view's text.
        disposable = Observable.interval(ANIMATION_INTERVAL_IN_MS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateProgressAnimation() }
    }

    private fun cancelProgressAnimation() {
        // Reset to 0 so the next run begins with the first dot form.
        progressState = 0
        disposable?.dispose()
        disposable = null
    }

    private fun updateProgressAnimation() {
        // Any state above 2 shows the plain text, which ends one cycle.
        val newText: CharSequence? = when (progressState) {
            0 -> getFormattedString(R.string.progress_text_view_ellipsize_one)
            1 -> getFormattedString(R.string.progress_text_view_ellipsize_two)
            2 -> getFormattedString(R.string.progress_text_view_ellipsize_three)
            else -> originalString
        }
        text = newText

        //Getting last digits of the text that should be dots
        //That's why we are just accessing the state of the string
        val dotStates = text.toString().takeLastWhile { it == '.' }
        // State is read back from the shown text: if a formatted form ends in two dots the next
        // tick uses state 2, and plain text with no trailing dots restarts at 0. Dots at the end
        // of the original text count as well.
        progressState = dotStates.length
    }

    private fun getFormattedString(@StringRes resourceString: Int) =
        String.format(resources.getString(resourceString), originalString)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After one fade duration the plain text is shown again, whatever dot form was on screen.
        postDelayed({
            text = originalString
        }, FADE_ANIMATION_MS)

        // Detaching cancels the ticker, so it is restarted here if the last changeText enabled it.
        if (progressAnimationEnabled) startProgressAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelProgressAnimation()
    }

    private fun changeTextWithAnimation() {
        // A new listener is set on each call so it carries the progress flag of the latest
        // changeText.
        fadeOut.setAnimationListener(FadeAnimationListener(progressAnimationEnabled))
        startAnimation(fadeOut)
    }

    inner class FadeAnimationListener(private val animateProgress: Boolean = false) :
        Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {
            // DO NOTHING
        }

        override fun onAnimationEnd(animation: Animation?) {
            text = originalString
            startAnimation(fadeIn)
            if (animateProgress) startProgressAnimation()
        }

        override fun onAnimationStart(animation: Animation?) {
            //DO NOTHING
        }
    }
}
