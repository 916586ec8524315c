package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageFactory
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageViewState

import org.koin.core.KoinComponent
import org.koin.core.inject

class OfflineHelperCarouselPagerAdapter(
    fragment: Fragment,
    private val viewState: OfflineHelperCarouselPageViewState
) : FragmentStateAdapter(fragment), KoinComponent {

    private val offlineHelperCarouselPageFactory: OfflineHelperCarouselPageFactory by inject()
    /**
     * Entries are keyed by page position; the latest created fragment for a position is kept.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    override fun getItemCount(): Int = viewState.pages.size

    override fun createFragment(position: Int): Fragment {
        val fragment = offlineHelperCarouselPageFactory.createView(
            viewState.pages[position]
        )
        // Always the page just created, whatever order positions are requested in.
        fragments[position] = fragment
        return fragment
    }

    /**
     * Null for a position not created yet or after clear.
     */
    fun getFragment(position: Int): Fragment? = fragments[position]

    fun clear() {
        fragments.clear()
    }
}
