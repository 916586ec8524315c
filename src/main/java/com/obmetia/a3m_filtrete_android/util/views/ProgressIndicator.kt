package com.obmetia.a3m_filtrete_android.util.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import kotlin.math.max
import kotlin.math.min

/**
 * Implementation of a horizontal indicator using solid colors to display the current progress among different steps.
 * The very first step is INDEX_START, where the view displays a minimum size dot, and the last is INDEX_FULL that fills the whole container.
 * You can add custom progress indexes anytime just adding items to DEFAULT_PROGRESS_VALUES. A value not found there is clamped
 * between zero and one. Use only INDEX type constants in this class to make this implementation
 * reflect its own route on screen progress from start to finish as you expect, by its length magnitude.
 */
class ProgressIndicator @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val progressView: View = View(context)
    private var progress: Float = 0f

    init {

        // configuring the progress bar view
        progressView.setBackgroundColor(context.getColorCompat(R.color.onboarding_progress))
        // Zero width plus a weight: with weightSum 1 the weight is the filled fraction of this
        // layout's width, so 0.25 fills a quarter.
        addView(progressView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, progress))

        // initializing this very progress indicator
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressIndicator, 0, 0)
        try {
            // An unset attribute reads as 0, which gives zero progress.
            setProgress(attributes.getFloat(R.styleable.ProgressIndicator_progress, NO_DEFAULT_VALUE_FOUND))
        } finally {
            attributes.recycle()
        }

        // configuring this secondary view
        setBackgroundColor(context.getColorCompat(R.color.default_blue))
        weightSum = 1f
    }

    /**
     * Sets current progress. The value is first looked up in DEFAULT_PROGRESS_VALUES; if it is not found
     * (or maps to zero), the value itself is used, clamped between zero and one.
     *
     * In order to use the stepped values, just call this method using INDEX aliases.
     *
     * @param value Progress value.
     */
    fun setProgress(value: Float) {
        // INDEX constants are negative, so they never collide with raw values in 0..1. INDEX_HALF
        // (-3) becomes 0.5. INDEX_ZERO maps to 0, equal to the not-found marker, so it takes the
        // clamp branch and still yields 0. Other values are clamped: 1.7 gives 1, -7 gives 0.
        val valueFound = DEFAULT_PROGRESS_VALUES[value] ?: NO_DEFAULT_VALUE_FOUND
        progress = if (valueFound == NO_DEFAULT_VALUE_FOUND) min(max(value, MIN_PROGRESS), MAX_PROGRESS) else valueFound

        // update the progress view weight
        progressView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, progress)
        invalidate()
    }

    companion object {

        private const val MIN_PROGRESS = 0F
        private const val MAX_PROGRESS = 1F
        private const val NO_DEFAULT_VALUE_FOUND = 0F

        /** Sets progress to start position, which arbitrarily is -1. */
        const val INDEX_START: Float = MIN_PROGRESS - 1

        /** Sets progress to a value zero. */
        const val INDEX_ZERO: Float = MIN_PROGRESS

        /** Sets progress to 1/4 from start, where 1 indicates 100% percentage. */
        const val INDEX_QUARTER: Float = INDEX_START - 1

        /** Sets progress to 1/2 from start, where 1 indicates 100% percentage. */
        const val INDEX_HALF: Float = INDEX_QUARTER - 1

        /** Sets progress to 3/4 from start, where 1 indicates 100% percentage. */
        const val INDEX_THREE_QUARTERS: Float = INDEX_HALF - 1

        /** Sets progress to the end position. */
        const val INDEX_FULL: Float = INDEX_THREE_QUARTERS - 1

        /**
         * Keys are -1 for START, then one lower per step down to -5 for FULL. Lookup uses exact
         * Float equality, so only those whole numbers hit the table.
         */
        private val DEFAULT_PROGRESS_VALUES: HashMap<Float, Float> = hashMapOf(
                INDEX_ZERO to MIN_PROGRESS,
                INDEX_START to 0.015F,
                INDEX_QUARTER to 0.25F,
                INDEX_HALF to 0.5F,
                INDEX_THREE_QUARTERS to 0.75F,
                INDEX_FULL to MAX_PROGRESS)
    }
}
