/*
 * Shows a shimmering placeholder for the My Air screen, built from an inflated layout that holds
 * two shimmer layouts and two scroll views. While the view is attached, scrolling the content
 * scroll view copies its scroll position to the other scroll view, so both move together.
 * startShimmerAnimation and stopShimmerAnimation start or stop the shimmers and the scroll view
 * animations and toggle this view's visibility.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ScrollView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.slideUp
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.facebook.shimmer.ShimmerFrameLayout

/**
 *  * Shimmer effect placeholder for My Air
 **/
class MyAirShimmerPlaceholder @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup happens on first use, after init has inflated the layout into this view.
     */
    private val shimmerLayouts by lazy {
        arrayOf(
            findViewById<ShimmerFrameLayout>(R.id.viewContainerPlaceholderLayoutShimmerEffect),
            findViewById(R.id.viewContainerPlaceholderLayoutShimmerEffectContent))
    }

    private val scrollViews by lazy {
        arrayOf(
            findViewById<ScrollView>(R.id.scrollViewShimmer),
            findViewById(R.id.scrollViewShimmerContent))
    }

    /**
     * Created once, so the instance added on attach is the same one removed on detach. Removal
     * matches by instance, so a fresh object would leave the first listener registered.
     */
    private val scrollViewShimmerListener by lazy { createShimmerScrollListener() }

    init {
        // Inflating into this view makes the layout's ids reachable through this view's
        // findViewById.
        inflate(context, R.layout.layout_shimmer_animation_my_air, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<ScrollView>(R.id.scrollViewShimmer).setOnTouchListener { _, _ -> false }
        // Only the content scroll view is observed; its scroll position drives the other scroll
        // view.
        findViewById<ScrollView>(R.id.scrollViewShimmerContent)
            .viewTreeObserver.addOnScrollChangedListener(scrollViewShimmerListener)
    }

    override fun onDetachedFromWindow() {
        findViewById<ScrollView>(R.id.scrollViewShimmerContent)
            .viewTreeObserver.removeOnScrollChangedListener(scrollViewShimmerListener)
        super.onDetachedFromWindow()
    }

    private fun createShimmerScrollListener(): ViewTreeObserver.OnScrollChangedListener {
        return object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val scrollView = findViewById<ScrollView>(R.id.scrollViewShimmer)
                val scrollViewContent = findViewById<ScrollView>(R.id.scrollViewShimmerContent)
                // Both axes are copied. For example, content scrolled to y=120 moves the other
                // scroll view to y=120.
                scrollView.scrollTo(
                    scrollViewContent.scrollX, scrollViewContent.scrollY)
            }
        }
    }

    /**
     *  Starts the shimmer effect in the shimmer layouts, slides the scroll views up
     *  and shows this view.
     **/
    fun startShimmerAnimation() {
        shimmerLayouts.forEach { it.startShimmer() }
        scrollViews.forEach {
            // Each scroll view slides up, starting from a fromY of 700f.
            it.slideUp(fromY = 700f) {
                clearAnimation()
            }
        }
        visible = true
    }

    /**
     *  Stops the shimmer effect and the scroll view animations and hides this view.
     **/
    fun stopShimmerAnimation() {
        shimmerLayouts.forEach { it.stopShimmer() }
        scrollViews.forEach { it.clearAnimation() }
        visible = false
    }
}
