/*
 * Shows one indicator dot per ViewPager page and keeps the selected dot matched to the current
 * page. The pager comes from the viewPager property or from the viewpager XML attribute, which is
 * looked up on attach. Setting either property rebuilds every dot through initialize().
 * initialize() also re-registers the page-change, adapter-change and data-set listeners, so later
 * page selections, adapter swaps and data changes keep the dots current.
 */
package com.obmetia.a3m_filtrete_android.util.views

import android.content.Context
import android.database.DataSetObserver
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.obmetia.a3m_filtrete_android.R

class DotsBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resource id taken from the viewpager XML attribute, or UNDEFINED when the attribute is
     * absent.
     */
    private var viewPagerId = UNDEFINED
    var viewPager: ViewPager? = null
        set(viewPager) {
            field = viewPager
            initialize()
        }

    /**
     * When true, the first dot shows the current-location icon instead of the plain dot drawable.
     */
    var hasCurrentLocation = false
        set(value) {
            field = value
            initialize()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // Get some attributes
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.DotsBar, 0, 0)
            try {
                viewPagerId = array.getResourceId(R.styleable.DotsBar_viewpager, UNDEFINED)
            } finally {
                array.recycle()
            }
        }
    }

    private val pageChangeListener = object: ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) = selectItem(position)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}

    }

    private val dataSetObserver = object: DataSetObserver() {
        override fun onChanged() {
            initialize()
        }
    }

    private val adapterChangeListener = object: ViewPager.OnAdapterChangeListener {
        override fun onAdapterChanged(pager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            // The observer is unregistered before it is registered so it is never added twice.
            // Unregistering one that is not present throws IllegalStateException, which is
            // ignored.
            oldAdapter?.unregisterDataSetObserver(dataSetObserver)
            try {
                newAdapter?.unregisterDataSetObserver(dataSetObserver)
            } catch (e: IllegalStateException) {}
            newAdapter?.registerDataSetObserver(dataSetObserver)
            initialize()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The attribute id is resolved only if no pager was set in code. The assignment goes
        // through the setter, so it also builds the dots.
        if (viewPagerId != UNDEFINED && viewPager == null) {
            viewPager = rootView.findViewById(viewPagerId)
        }
    }

    private fun initialize() {
        // Clears all dots first so the child count matches the adapter count; with no pager or no
        // adapter, the bar ends up empty.
        removeAllViews()
        viewPager?.run {
            val count = this.adapter?.count ?: 0
            for (index in 0 until count) {
                val resource = when {
                    hasCurrentLocation ->
                        when {
                            index == 0 -> R.drawable.ic_current_location
                            else -> R.drawable.dot_selector
                        }
                    else -> R.drawable.dot_selector
                }
                // For example, with 3 pages, currentItem 1 and hasCurrentLocation true, the
                // children are the location icon, a selected dot and an unselected dot.
                addDot(resource, currentItem == index)
            }

            // Add listeners for Selection changes
            removeOnPageChangeListener(pageChangeListener)
            addOnPageChangeListener(pageChangeListener)

            // Add listeners for adapter changes
            this.removeOnAdapterChangeListener(adapterChangeListener)
            this.addOnAdapterChangeListener(adapterChangeListener)

            // Add listeners for dataSet changes, avoiding double registration
            try {
                adapter?.unregisterDataSetObserver(dataSetObserver)
            }
            catch (e: IllegalStateException) {}

            adapter?.registerDataSetObserver(dataSetObserver)
        }
    }

    private fun addDot(resourceId: Int, isSelected: Boolean) {
        val img = ImageView(context)
        img.setImageResource(resourceId)
        img.isSelected = isSelected
        // Each dot gets this margin on its left and right sides and none above or below.
        val margin = resources.getDimension(R.dimen.my_air_dot_margin).toInt()
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(margin, 0, margin, 0)
        addView(img, params)
    }

    private fun selectItem(index: Int) {
        // If the page count no longer matches the number of dots, the whole bar is rebuilt.
        // Otherwise only isSelected is changed, so that just the child at index is selected.
        if (this.viewPager?.adapter?.count != this.childCount) {
            this.initialize()
        } else {
            val childCount = this.childCount
            for (i in 0 until childCount) {
                this.getChildAt(i).isSelected = index == i
            }
        }
    }

    companion object {
        private const val UNDEFINED = -1
    }
}
