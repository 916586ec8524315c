package com.obmetia.a3m_filtrete_android.shared.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * @param usePagerSnapHelper boolean flag to indicate if the paging functionality of ViewPager
 *  needs to be used.
 */
class SnappingLinearRecyclerViewScrollListenerFactory(val usePagerSnapHelper: Boolean = false) {
    /**
     * Factory method that returns an instance of RecyclerView's OnScrollListener for
     * RecyclerViews that contain items of uniform sizes and that scroll linearly.
     * @param onScroll callback that receives the position of the snapped or first completely visible item.
     * @return instance of RecyclerView's OnScrollListener.
     */
    fun createListener(onScroll: (firstVisiblePosition: Int?) -> Unit) =
        object : RecyclerView.OnScrollListener() {
            // Never attached to the RecyclerView; only asked for the view nearest the snap point.
            private val pagerSnapHelper = PagerSnapHelper()

            // Cast that throws when the layout manager is null or not a LinearLayoutManager.
            private fun RecyclerView.getLinearLayoutManager() =
                layoutManager as LinearLayoutManager

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Falls back to the first completely visible item when there is no snapped view
                val currView = if (usePagerSnapHelper) {
                    pagerSnapHelper.findSnapView(recyclerView.layoutManager)
                } else {
                    null
                }
                val position = if (currView != null) {
                    recyclerView.getLinearLayoutManager().getPosition(currView)
                } else {
                    // Gives RecyclerView.NO_POSITION (-1) when no item is fully visible, so
                    // onScroll can receive -1 even though the value is never null here.
                    recyclerView.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition()
                }
                onScroll.invoke(position)
            }
        }
}
