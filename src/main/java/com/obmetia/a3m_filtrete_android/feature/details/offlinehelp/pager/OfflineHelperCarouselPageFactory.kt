/*
 * Creates a carousel page fragment and stores its page state as a Parcelable in the arguments
 * bundle, so the fragment can read it back after recreation.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

import androidx.core.os.bundleOf
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OFFLINE_HELPER_INDOOR_PAGE_STATE

class OfflineHelperCarouselPageFactory {
    fun createView(state: OfflineHelperCarouselPage) = OfflineHelperCarouselPageFragment()
            .apply {
                arguments = bundleOf(
                    EXTRA_OFFLINE_HELPER_INDOOR_PAGE_STATE to state
                )
            }
}
