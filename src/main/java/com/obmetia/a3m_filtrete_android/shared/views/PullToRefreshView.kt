/*
 * Lets the user drag a scroll view down past its top to reveal a text label, with an optional
 * progress bar, that then settles open or collapses. Move events pass vertical deltas to
 * consumeOverScroll only while onOverScrolled reports the content pinned at the top. Those deltas
 * first fill deltaYAccumulator up to a threshold, then drive the label's height, scale and alpha.
 * On release, the label's alpha picks expand, which notifies the attached presenter, or collapse.
 * The presenter can push labels, toggle pulling and finish. Touch and animation code share
 * canOverScroll, isExpanded and the animators, and each new animation cancels the running ones
 * first.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.core.animation.addListener
import androidx.core.widget.NestedScrollView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.LayoutSmartFilterDynamicLabelBinding
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.getVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import kotlin.math.abs

/**
 * Fraction of the screen height used when the threshold attribute is absent, e.g. 0.1 on a 2000 px
 * tall screen gives a 200 px threshold.
 */
private const val DEFAULT_OVER_SCROLL_DELTA_Y_THRESHOLD = 0.1f
/**
 * Default factor applied to labelMeasuredHeight to cap how far the label can be stretched while
 * pulling.
 */
private const val DEFAULT_OVER_SCROLL_HEIGHT_MULTIPLIER = 1.5f

/**
 * A view that implements a pull to reveal "dynamic label"!
 *
 * Children added to this view are placed inside the root of its label layout.
 */
class PullToRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr), PullToRefreshDynamicLabelViewComponent.View {

    // region Internals

    private var canOverScroll = false
    /**
     * Set by onOverScrolled and cleared only in onActionUp; while true, onTouchEvent swallows
     * events so the content does not scroll.
     */
    private var hasOverScrolled = false

    /**
     * Becomes true when an expand finishes (animated or forced) and false when a collapse
     * animation ends; setLabel only announces text for accessibility while it is true.
     */
    private var isExpanded = false

    /**
     * Lazy so the platform's short animation time is read from resources once, on first use.
     */
    private val shortAnimationDuration: Long by lazy {
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    }

    /**
     * Target height of the label, derived from the text's font metrics by measureLabel rather than
     * from a layout pass.
     */
    private var labelMeasuredHeight = 0
    /**
     * Height built up from pull deltas during one gesture; reset to 0 on ACTION_UP.
     */
    private var labelAccumulatedHeight = 0f

    private val binding: LayoutSmartFilterDynamicLabelBinding

    private val animationInterpolator = DecelerateInterpolator()

    private var expandAnimation: ValueAnimator? = null
    private var collapseAnimation: ValueAnimator? = null

    private val overScrollHeightMultiplier: Float
    private val overScrollThreshold: Float

    /**
     * Total absolute pull distance before the threshold is crossed; always written through
     * setDeltaYAccumulator so the crossing is detected.
     */
    private var deltaYAccumulator = 0f
    /**
     * Copied from the last label; lets pulling continue after expand has set canOverScroll to
     * false.
     */
    private var allowPullWhileExpanded = false
    private var showProgressBar = false
    private var lastY: Float = 0f
    private var isTouching: Boolean = false
    private var presenter: PullToRefreshDynamicLabelViewComponent.Presenter? = null
    private var pullToRefreshEnabled = false

    /**
     * Fires onPrePullAction only on an upward crossing of the threshold; resetting to 0 on release
     * lets the next gesture fire it again.
     */
    private fun setDeltaYAccumulator(value: Float) {
        // Make sure it only triggers once
        if (deltaYAccumulator < overScrollThreshold &&
            value > overScrollThreshold
        ) {
            canOverScroll = true
            presenter?.onPrePullAction()
        }
        deltaYAccumulator = value
    }

    /**
     * Stores the presenter that receives onPrePullAction and onPullAction callbacks.
     */
    override fun attachPresenter(presenter: PullToRefreshDynamicLabelViewComponent.Presenter) {
        this.presenter = presenter
    }

    override fun disable() {
        this.pullToRefreshEnabled = false
    }

    override fun enable() {
        this.pullToRefreshEnabled = true
    }

    /**
     * Collapses with animation; the collapse also re-enables overscrolling.
     */
    override fun finish() {
        collapse()
    }

    /**
     * With forceExpand the label opens at once, without animation and without calling
     * onPullAction.
     */
    override fun updateLabel(dynamicLabel: PullToRefreshDynamicLabelViewComponent.DynamicLabel, forceExpand: Boolean) {
        setLabel(dynamicLabel)
        if (forceExpand) {
            expand(forced = true)
        }
    }

    /**
     * For example a 60 px label with the 1.5 default caps the stretch at 90 px.
     */
    private val overScrollDeltaYLimit: Float
        get() = labelMeasuredHeight * overScrollHeightMultiplier

    init {
        binding = LayoutSmartFilterDynamicLabelBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // Pulling is allowed from the start, before any expand has happened.
        canOverScroll = true

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PullToRefreshView,
            0, 0
        ).apply {
            // Index 1: height multiplier, index 0: threshold as a fraction of the screen height
            overScrollHeightMultiplier = getFloat(R.styleable.PullToRefreshView_pullToRefreshViewHeightMultiplier, DEFAULT_OVER_SCROLL_HEIGHT_MULTIPLIER)
            // Stored in pixels, so it scales with the screen height rather than the label size.
            overScrollThreshold = getFloat(R.styleable.PullToRefreshView_pullToRefreshThreshold, DEFAULT_OVER_SCROLL_DELTA_Y_THRESHOLD) *
                resources.displayMetrics.heightPixels
            // The TypedArray must be recycled after the values are read.
            recycle()
        }

        // Make sure the scrollView is as big as the screen so that
        // any content inside of it can be pulled to reveal a label.
        isFillViewport = true

        // Label height depends only on the text paint, so it can be computed before any layout.
        measureLabel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops running height animations once the view leaves the window.
        cancelAnimations()
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        // NestedScrollView accepts only one direct child, so children are placed in binding.root
        // instead of this view.
        binding.root.addView(child, params)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        measureLabel()
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)

        // True only while a finger is down, pulling is enabled and the content sits at its top
        // with vertical scrolling clamped, which is a pull past the top.
        hasOverScrolled = scrollY == 0 && clampedY && isTouching && pullToRefreshEnabled
    }

    // endregion

    // region API

    private fun setLabel(label: PullToRefreshDynamicLabelViewComponent.DynamicLabel) {
        // A null resolved text collapses the label; blank text keeps the label but hides the text
        // view.
        val text = label.text?.resolve(context)
        if (text == null) { // Only shows the label when the text is not null
            collapse()
        } else {
            binding.textView.text = text
            if (isExpanded) {
                announceForAccessibility(text)
            }
            binding.textView.setVisible(text.isNotBlank())
            binding.textView.requestLayout()
            allowPullWhileExpanded = label.allowPullWhileExpanded
            // Looks like the label is already visible, edit the progress bar immediately
            if (binding.labelContainer.getVisible()) {
                showProgressBar = label.showProgressBar
                binding.progressBar.setVisible(label.showProgressBar)
            } else {
                showProgressBar = label.showProgressBar
            }
        }
    }

    // endregion

    // region Animation

    private fun expand(forced: Boolean = false) {
        // Blocks starting a new pull while open, unless the label allows pulling while expanded.
        canOverScroll = false
        cancelAnimations()

        if (forced) {
            binding.labelContainer.visible()

            binding.textView.height = labelMeasuredHeight
            binding.textView.scaleY = 1f
            binding.textView.alpha = 1f

            expandProgressBar()
            isExpanded = true
        } else {
            // Animates from the current text height, so a partial pull continues smoothly to the
            // full height.
            expandAnimation = createExpandAnimation().apply { start() }
        }
    }

    private fun collapse() {
        canOverScroll = true
        cancelAnimations()

        expandAnimation = createCollapseAnimation().apply { start() }
    }

    private fun cancelAnimations() {
        expandAnimation?.cancel()
        collapseAnimation?.cancel()
    }

    /**
     * ValueAnimator calls onEnd after onCancel, so the cancelled flag lets a cancelled expand
     * still mark the label expanded without calling onPullAction or announcing the text.
     */
    private fun createExpandAnimation() = ValueAnimator
        .ofInt(binding.textView.height, labelMeasuredHeight)
        .apply {
            interpolator = animationInterpolator
            duration = shortAnimationDuration
            addUpdateListener {
                val height = it.animatedValue as Int
                binding.textView.height = height
            }
            var cancelled = false
            addListener(
                onEnd = {
                    if (!cancelled) {
                        presenter?.onPullAction()
                        announceForAccessibility(binding.textView.text)
                    }
                    expandProgressBar()
                    isExpanded = true
                },
                onCancel = { cancelled = true }
            )
            addListener(
                onStart = { binding.labelContainer.visible() }
            )
        }

    /**
     * Start scale and alpha are captured when the animation is built, so text and bar fade out
     * from wherever the pull or expand left them, reaching zero with the height.
     */
    private fun createCollapseAnimation() = ValueAnimator
        .ofInt(binding.textView.height, 0)
        .apply {
            interpolator = animationInterpolator
            duration = shortAnimationDuration
            val textScaleStart = binding.textView.scaleY
            val textAlphaStart = binding.textView.alpha
            val barScaleStart = binding.progressBar.scaleY
            val barAlphaStart = binding.progressBar.alpha
            addUpdateListener {
                val height = it.animatedValue as Int
                binding.textView.height = height

                val reverseProgress = 1f - it.animatedFraction

                binding.textView.scaleY = textScaleStart * reverseProgress
                binding.textView.alpha = textAlphaStart * reverseProgress
                binding.progressBar.scaleY = barScaleStart * reverseProgress
                binding.progressBar.alpha = barAlphaStart * reverseProgress
            }
            addListener(
                onEnd = {
                    binding.labelContainer.gone()
                    binding.progressBar.gone()
                    isExpanded = false
                }
            )
        }

    /**
     * Restores full scale and alpha, which a collapse may have reduced, and shows the bar only if
     * the current label asks for it.
     */
    private fun expandProgressBar() {
        binding.progressBar.setVisible(showProgressBar)
        binding.progressBar.scaleY = 1f
        binding.progressBar.alpha = 1f
    }

    // endregion

    // region Handlers

    private fun measureLabel() {
        // Font line height (bottom minus top) times two, e.g. 30 px metrics give a 60 px label.
        labelMeasuredHeight = measuredHeight(binding.textView)
    }

    /**
     * Consumes the amount passed while still over scrolled,
     * granted that the threshold has been satisfied.
     * When satisfied, grows the label with the pulled distance,
     * otherwise keeps accumulating towards the threshold.
     */
    private fun consumeOverScroll(amount: Float) {
        // Below the threshold nothing is shown; the distance only accumulates.
        if (deltaYAccumulator > overScrollThreshold) {
            binding.labelContainer.visible()

            // Negative deltas from pushing back shrink the label; coercion keeps it between 0 and
            // the stretch limit.
            labelAccumulatedHeight = (labelAccumulatedHeight + amount)
                .coerceIn(0f, overScrollDeltaYLimit)

            binding.textView.height = labelAccumulatedHeight.toInt()

            // For example 30 px pulled on a 60 px label gives progress 0.5, scale 0.5 and alpha
            // 0.25; alpha is squared so the text fades in later than it grows.
            val progress = (labelAccumulatedHeight / labelMeasuredHeight)
                .coerceAtMost(1f)

            binding.textView.scaleY = progress
            binding.textView.alpha = progress * progress
        } else {
            // abs counts back-and-forth movement towards the threshold, not just net downward
            // travel.
            setDeltaYAccumulator(deltaYAccumulator + abs(amount))
        }
    }

    // endregion

    // region Touch Handling

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // If the flag is not enabled, do not try to over scroll
        if (canOverScroll || allowPullWhileExpanded) {
            // ACTION_CANCEL is not handled here, so only ACTION_UP ends a pull.
            when (ev?.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastY = ev.y
                }

                MotionEvent.ACTION_UP -> {
                    onActionUp()
                }

                MotionEvent.ACTION_MOVE -> {
                    onActionMove(ev)
                }
            }

            // consume the event while over scrolled so the content does not scroll
            if (hasOverScrolled) {
                // Skipping super keeps NestedScrollView from also scrolling; super.onTouchEvent
                // normally triggers onOverScrolled, so while events are swallowed hasOverScrolled
                // stays set until release.
                return true
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun onActionUp() {
        isTouching = false
        hasOverScrolled = false
        setDeltaYAccumulator(0f)
        labelAccumulatedHeight = 0f

        // Alpha reaches exactly 1 only when the pulled height has reached labelMeasuredHeight,
        // since progress is capped at 1 and squared; any shorter pull collapses.
        if (binding.textView.alpha == 1f) {
            expand()
        } else {
            collapse()
        }
    }

    private fun onActionMove(ev: MotionEvent) {
        // Set before the delta is consumed so onOverScrolled, called from super.onTouchEvent
        // afterwards, sees the finger as down.
        isTouching = true
        if (hasOverScrolled) {
            // Delta since the previous event; lastY comes from ACTION_DOWN for the first move.
            consumeOverScroll(ev.y - lastY)
        }
        lastY = ev.y
    }

    // endregion

    // region Extensions

    private fun measuredHeight(view: TextView): Int {
        return view.paint.fontMetricsInt.let { (it.bottom - it.top) * 2 }
    }

    // endregion
}
