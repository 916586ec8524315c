/*
 * A base ViewPager adapter with one page per filter, where each page's key object is its View.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup

open class BaseFilterPagerAdapter(open val filters: List<FilterViewModel>): PagerAdapter() {

    override fun getCount() = filters.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast requires the page key to be the View that was added to the container.
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
