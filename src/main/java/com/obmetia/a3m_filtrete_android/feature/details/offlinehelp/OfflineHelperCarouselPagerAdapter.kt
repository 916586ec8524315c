package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageFactory
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPageViewState

import org.koin.core.KoinComponent
import org.koin.core.inject

class OfflineHelperCarouselPagerAdapter(
    fragmentManager: Fragment,
    private val viewState: OfflineHelperCarouselPageViewState
) : FragmentStateAdapter(fragmentManager), KoinComponent {

    private val offlineHelperCarouselPageFactory: OfflineHelperCarouselPageFactory by inject()
    /**
     * Entries follow the order of createFragment calls, not page positions.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun getItemCount(): Int = viewState.pages.size

    override fun createFragment(position: Int): Fragment {
        fragments.add(
            offlineHelperCarouselPageFactory.createView(
                viewState.pages[position]
            )
        )
        // This is the page just added only while pages are created in order 0, 1, 2 from an empty
        // list.
        return fragments[position]
    }

    /**
     * Null for a position not created yet or after clear.
     */
    fun getFragment(position: Int): Fragment? = fragments.getOrNull(position)

    fun clear() {
        fragments.clear()
    }
}
