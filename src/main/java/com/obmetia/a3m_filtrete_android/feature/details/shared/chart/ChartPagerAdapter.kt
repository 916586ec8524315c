/*
 * Serves prebuilt chart views, each paired with a title, to a ViewPager page by page. Pages are
 * appended with addView and swapped in place with updateView. Because getItemPosition reports
 * every page as gone, each notifyDataSetChanged makes the pager destroy and re-instantiate its
 * live pages, so a swapped view appears at once.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.chart

import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ChartPagerAdapter : PagerAdapter() {
    private val viewList: MutableList<View> = mutableListOf()
    private val viewTitleList: MutableList<String> = mutableListOf()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): String {
        return viewTitleList[position]
    }

    /**
     * Both lists grow together, so the same index gives a page's view and its title.
     */
    fun addView(view: View, title: String) {
        viewList.add(view)
        viewTitleList.add(title)
    }

    fun updateView(view: View, position: Int) {
        viewList[position] = view
        notifyDataSetChanged()
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
