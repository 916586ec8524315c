/*
 * An expandable card: tapping the header shows or hides a message, an optional image and a
 * progress bar, while card height, arrow rotation and colors animate between collapsed and
 * expanded styles. Styling attributes are read once at construction and applied for the starting
 * state. A toggle flips child visibility first, so isExpanded already reports the new state while
 * the shared ValueAnimator runs its fraction from 0 to 1. Child heights are cached by
 * measureContent after each size change and toggle, and contentHeight sums them. Setting imageUrl
 * starts a cache-only Glide load that falls back to a network load, which then hides the progress
 * bar and resizes the card.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.layout_accordion_view.view.*

class AccordionView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Colors read from attributes. A value of 0 means unset, and both isValid and generateNewColor
    // skip it.
    private var backgroundExpanded: Int? = null
    private var headerColorExpanded: Int? = null
    private var endDrawableTintExpanded: Int? = null
    private var backgroundCollapsed: Int? = null
    private var headerColorCollapsed: Int? = null
    private var endDrawableTintCollapsed: Int? = null
    // Cached heights of the content children, refreshed by measureContent. Each is 0 while its
    // view is hidden.
    private var imageViewHeight: Int = 0
    private var textViewMessageHeight: Int = 0
    private var progressBarViewHeight: Int = 0
    private var animationTime: Long = 0
    private var listener: OnClickListener? = null
    internal var expansionListener: (() -> (Unit))? = null
    internal var collapseListener: (() -> (Unit))? = null
    // One animator serves every toggle. Its update listener is replaced on each run.
    private val animator = ValueAnimator()
    // Only the animated fraction is read; the "Value" property itself is never used.
    private val animatorProperties = PropertyValuesHolder.ofInt("Value", 0, 1)
    // Set true when the cache-only load misses and false when the network load ends.
    // animateChanges reads it to decide whether to show the progress bar on expand.
    internal var isLoadingImage = false
    // Every assignment starts a new load, even if the URL is unchanged. A null URL loads nothing.
    var imageUrl: String? = null
        set(value) {
            field = value
            loadImage()
        }
    private val contentHeight: Int
        get() {
            return textViewMessageHeight + imageViewHeight + progressBarViewHeight
        }

    // Derived from the message's visibility rather than a stored flag. Assigning the current state
    // does nothing; any other value runs the full toggle animation.
    var isExpanded: Boolean
        get() = textViewMessage.visibility == View.VISIBLE
        set(value) {
            if (value != isExpanded) {
                animateChanges()
            }
        }

    var headerText: String
        get() = textViewHeader.text.toString()
        set(value) {
            textViewHeader.text = value
        }

    val headerTextSpanned: Spannable
        get() = SpannableString.valueOf(textViewHeader.text)

    // LinkMovementMethod lets taps reach ClickableSpans inside the header.
    fun setHeaderTextSpanned(value: Spannable) {
        textViewHeader.movementMethod = LinkMovementMethod.getInstance()
        textViewHeader.text = value
    }

    var messageText: String
        get() = textViewMessage.text.toString()
        set(value) {
            textViewMessage.text = value
        }

    val messageTextSpanned: Spannable
        get() = SpannableString.valueOf(textViewMessage.text)

    fun setMessageTextSpanned(value: Spannable) {
        textViewMessage.movementMethod = LinkMovementMethod.getInstance()
        textViewMessage.text = value
    }

    fun setOnExpandedListener(listener: (() -> (Unit))?) {
        this.expansionListener = listener
    }

    fun setOnCollapsedListener(listener: (() -> (Unit))?) {
        this.collapseListener = listener
    }

    // Stores the listener instead of passing it to the base view, so it fires only from header
    // taps, through handleItemAction.
    override fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    // Inflation with attachToRoot true must come first, because setupAttributes configures the
    // inflated children.
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_accordion_view, this, true)
        setupAttributes()
    }

    // Measurement is posted so it runs after this layout pass, when children have the widths that
    // measuredHeight relies on.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { measureContent() }
    }

    // updateAccessibility overwrites this description on every toggle, so this must be called
    // again afterwards to keep the position text.
    fun updateAccessibilityWithAdapterPosition(additionalText: String) {
        val contentDescResource =
            if (isExpanded) R.string.accordion_view_content_description_expanded_with_position
            else R.string.accordion_view_content_description_collapsed_with_position
        textViewHeader.contentDescription = resources.getString(
            contentDescResource,
            headerText,
            additionalText
        )
    }

    // A tap anywhere on the message runs only the first ClickableSpan. With no spans, any earlier
    // click listener stays in place.
    fun setAccessibleSpannableMessage() {
        val spans = SpannableString.valueOf(textViewMessage.text)
            .getSpans(0, messageTextSpanned.length, ClickableSpan::class.java)
        if (spans.isNotEmpty()) {
            textViewMessage.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    spans.first().onClick(v)
                }
            })
        }
    }

    private fun measureContent() {
        textViewMessageHeight = measuredHeight(textViewMessage)
        imageViewHeight = measuredHeight(imageView)
        progressBarViewHeight = measuredHeight(progressBar)
    }

    // Measures at the view's current exact width with an unspecified height spec, so the result is
    // the height the content needs. A hidden view contributes 0 to contentHeight.
    private fun measuredHeight(view: View): Int {
        if (!view.visible) {
            return 0
        } else {
            view.measure(MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY), 0)
            return view.measuredHeight
        }
    }

    // Unset colors and appearances default to 0, which later steps treat as absent. Duration
    // defaults to 100, and elevation and radius default to the dimen resources.
    private fun setupAttributes() {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.AccordionView, 0, 0)
        // Attribute indices within R.styleable.AccordionView
        backgroundExpanded = ta.getColor(R.styleable.AccordionView_accordionBackgroundExpanded, 0)
        backgroundCollapsed = ta.getColor(R.styleable.AccordionView_accordionBackgroundCollapsed, 0)
        headerColorExpanded = ta.getColor(R.styleable.AccordionView_accordionHeaderColorExpanded, 0)
        headerColorCollapsed = ta.getColor(R.styleable.AccordionView_accordionHeaderColorCollapsed, 0)
        endDrawableTintExpanded =
            ta.getColor(R.styleable.AccordionView_accordionEndDrawableTintExpanded, 0)
        endDrawableTintCollapsed =
            ta.getColor(R.styleable.AccordionView_accordionEndDrawableTintCollapsed, 0)

        animationTime =
            ta.getInteger(R.styleable.AccordionView_accordionAnimationTime, DEFAULT_ANIMATION_TIME)
                .toLong()
        val headerTextAppearance =
            ta.getResourceId(R.styleable.AccordionView_accordionHeaderTextAppearance, 0)
        val messageTextAppearance =
            ta.getResourceId(R.styleable.AccordionView_accordionMessageTextAppearance, 0)
        val messageColor = ta.getColor(R.styleable.AccordionView_accordionMessageColor, 0)

        val startExpanded = ta.getBoolean(R.styleable.AccordionView_accordionExpanded, false)

        val endDrawable = ta.getResourceId(R.styleable.AccordionView_accordionEndDrawable, 0)
        val cardAppearance =
            ta.getDimension(
                R.styleable.AccordionView_accordionElevation,
                resources.getDimensionPixelSize(R.dimen.accordion_view_default_elevation).toFloat()
            )
        val cornerRadius =
            ta.getDimension(
                R.styleable.AccordionView_accordionCornerRadius,
                resources.getDimensionPixelSize(R.dimen.accordion_view_default_corner_radius)
                    .toFloat()
            )
        // The typed array is released here, so every value must be read before this line.
        ta.recycle()

        setupViews(
            endDrawable,
            startExpanded,
            messageColor,
            cornerRadius,
            cardAppearance,
            headerTextAppearance,
            messageTextAppearance
        )
    }

    private fun setupViews(
        endDrawable: Int,
        startExpanded: Boolean,
        messageColor: Int,
        cornerRadius: Float,
        cardElevation: Float,
        headerTextAppearance: Int,
        messageTextAppearance: Int
    ) {
        // With no drawable resource (0), the arrow is hidden.
        imageViewArrow.visible = (endDrawable != 0)
        imageViewArrow.setImageResource(endDrawable)
        // 180° is the expanded angle; the animation rotates between 0 and 180.
        imageViewArrow.rotation = if (startExpanded) 180f else 0f

        // Only the message's visibility sets the initial state, because isExpanded reads it.
        textViewMessage.visible = startExpanded

        headerTextAppearance.isValid { textViewHeader.setTextAppearance(it) }
        messageTextAppearance.isValid { textViewMessage.setTextAppearance(it) }

        if (startExpanded) {
            backgroundExpanded.isValid { cardView.setCardBackgroundColor(it) }
            headerColorExpanded.isValid { textViewHeader.setTextColor(it) }
            endDrawableTintExpanded.isValid {
                imageViewArrow.imageTintList = ColorStateList.valueOf(it)
            }
        } else {
            backgroundCollapsed.isValid { cardView.setCardBackgroundColor(it) }
            headerColorCollapsed.isValid { textViewHeader.setTextColor(it) }
            endDrawableTintCollapsed.isValid {
                imageViewArrow.imageTintList = ColorStateList.valueOf(it)
            }
        }

        messageColor.isValid { textViewMessage.setTextColor(it) }

        cardView.radius = cornerRadius
        cardView.cardElevation = cardElevation
        // The prevent_overlap margins apply only when elevation is positive; with zero elevation,
        // the layout's own margins stay.
        if (cardElevation > 0) {
            val marginValue = resources.getDimensionPixelSize(
                R.dimen.accordion_view_prevent_overlap_margin_horizontal
            )
            val layoutParams = cardView.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(
                marginValue,
                resources.getDimensionPixelSize(R.dimen.accordion_view_prevent_overlap_margin_top),
                marginValue,
                resources.getDimensionPixelSize(R.dimen.accordion_view_prevent_overlap_margin_bottom)
            )
            cardView.requestLayout()
        }

        // Only the header is the tap target; taps on the message don't toggle.
        textViewHeader.setOnClickListener { handleItemAction() }
    }

    // The client listener runs before the toggle, so inside it isExpanded still reports the old
    // state.
    private fun handleItemAction() {
        listener?.onClick(this)
        animateChanges()
    }

    // Collapsing always hides the image and progress bar, because each flips only from hidden to
    // shown. For example, when expanding with imageUrl set, a hidden image becomes visible, but
    // the progress bar appears only while isLoadingImage is true.
    private fun animateChanges() {
        textViewMessage.visible = !textViewMessage.visible
        imageView.visible = (!imageView.visible && imageUrl != null)
        progressBar.visible = (!progressBar.visible && isLoadingImage)
        // Measurement is posted so it sees the new visibility. Until it runs, contentHeight keeps
        // the previous values.
        post { measureContent() }
        updateAccessibility()

        with(animator) {
            setValues(animatorProperties)
            interpolator = DecelerateInterpolator()
            duration = animationTime
            // Clearing old listeners stops repeated toggles from stacking several per-frame
            // handlers.
            removeAllUpdateListeners()
            // Each frame sets the card height from the fraction. Expanding with a 48 px header,
            // 200 px content and fraction 0.5 gives 48 + 100 = 148; collapsing at the same point
            // also gives 148, shrinking toward 48. The arrow goes 0→180 on expand and 180→0 on
            // collapse. The matching listener runs on the frame where the fraction reaches 1.
            addUpdateListener { animator ->
                animateColorChanges(animator.animatedFraction)
                val desiredAngle = 180F
                val finalAngle = desiredAngle * animator.animatedFraction
                if (isExpanded) {
                    cardView.layoutParams.height =
                        textViewHeader.height + (contentHeight * animator.animatedFraction).toInt()
                    imageViewArrow.rotation = finalAngle
                    if (animator.animatedFraction >= 1) {
                        expansionListener?.invoke()
                    }
                } else {
                    cardView.layoutParams.height =
                        textViewHeader.height + (contentHeight * (1 - animator.animatedFraction)).toInt()
                    imageViewArrow.rotation = desiredAngle - finalAngle
                    if (animator.animatedFraction >= 1) {
                        collapseListener?.invoke()
                    }
                }
                cardView.requestLayout()
            }
            start()
        }
    }

    // Moves each styled color pair toward the state isExpanded now reports.
    internal fun animateColorChanges(animatedFraction: Float) {
        generateNewColor(backgroundCollapsed, backgroundExpanded, animatedFraction) {
            cardView.setCardBackgroundColor(it)
        }

        generateNewColor(headerColorCollapsed, headerColorExpanded, animatedFraction) {
            textViewHeader.setTextColor(it)
        }

        generateNewColor(
            endDrawableTintCollapsed,
            endDrawableTintExpanded,
            animatedFraction
        ) { imageViewArrow.imageTintList = ColorStateList.valueOf(it) }
    }

    // The pair is skipped if either end is 0 or null, so a color set for only one state is never
    // animated. At fraction 0.25 while expanding, the color is a quarter of the way from collapsed
    // to expanded.
    private fun generateNewColor(
        collapsedColor: Int?,
        expandedColor: Int?,
        animatedFraction: Float,
        onEnd: (color: Int) -> (Unit)
    ) {
        if (collapsedColor == null || collapsedColor == 0 || expandedColor == null || expandedColor == 0) return
        val (initialColor, finalColor) = if (isExpanded) {
            Pair(collapsedColor, expandedColor)
        } else {
            Pair(expandedColor, collapsedColor)
        }
        val newColor =
            ArgbEvaluator().evaluate(animatedFraction, initialColor, finalColor) as Int
        onEnd(newColor)
    }

    // Uses only the header text, replacing any description set with position text.
    private fun updateAccessibility() {
        val contentDescResource =
            if (isExpanded) R.string.accordion_view_content_description_expanded
            else R.string.accordion_view_content_description_collapsed
        textViewHeader.contentDescription = context.getString(
            contentDescResource,
            textViewHeader.text
        )
    }

    // Runs the block only for a set, non-zero value
    private fun Int?.isValid(block: (Int) -> (Unit)) {
        if (this != null && this != 0) block(this)
    }

    // The cache-only request runs first, and Glide starts the network request only if it fails.
    // preload has no target, so the listeners place the drawable themselves and return true to
    // mark the result as handled.
    private fun loadImage() {
        imageUrl?.let { url ->
            loadImageFromCacheRequestBuilder(url)
                .error(loadImageFromApiRequestBuilder(url))
                .preload()
        }
    }

    private fun loadImageFromCacheRequestBuilder(url: String) = Glide.with(this)
        .load(url)
        .onlyRetrieveFromCache(true)
        .addListener(object : RequestListener<Drawable> {
            // Only the drawable is set; animateChanges controls whether the image is visible.
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                imageView.setImageDrawable(resource)
                return true
            }

            // On a cache miss, the progress bar shows only if the card is already expanded.
            // Otherwise animateChanges shows it on the next expand.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                isLoadingImage = true
                progressBar.visible = isExpanded
                return true
            }
        })

    // DiskCacheStrategy.RESOURCE stores the decoded result on disk, so a later cache-only request
    // for the same URL can succeed.
    private fun loadImageFromApiRequestBuilder(url: String) = Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .addListener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // This work is posted to the view's queue, so the drawable, the hidden progress
                // bar and the new height are applied together.
                post {
                    isLoadingImage = false
                    progressBar.gone()
                    imageView.setImageDrawable(resource)
                    applyHeightForContentChanges()
                }
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the image stays empty. The progress bar is removed and the height is
                // recomputed without it.
                isLoadingImage = false
                progressBar.gone()
                applyHeightForContentChanges()
                return true
            }
        })

    // Heights are re-measured right away. The card height is set only when expanded and idle,
    // because a running animation sets the height itself on each frame.
    internal fun applyHeightForContentChanges() {
        measureContent()
        if (isExpanded && !animator.isRunning) {
            cardView.layoutParams.height =
                textViewHeader.height + contentHeight
        }
    }

    companion object {
        /**
         * Default toggle duration in milliseconds, used when accordionAnimationTime is not set.
         */
        private const val DEFAULT_ANIMATION_TIME: Int = 100
    }
}
