/*
 * Lists the fixed carousel pages for each supported device kind. A RAP device gets four pages, and
 * only the third carries link text whose action changes that device's Wi-Fi. A PurpleAir device
 * gets two pages built with the same two-argument page constructor that RAP uses for its plain
 * pages.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager.OfflineHelperCarouselPage.Description.LinkAction

sealed class OfflineHelperCarouselPageViewState(val pages: List<OfflineHelperCarouselPage>) {
    /**
     * The device uid and name are used only by the ChangeWifi action of the third page.
     */
    class RAP(deviceUid: String, deviceName: String) : OfflineHelperCarouselPageViewState(
        listOf(
            OfflineHelperCarouselPage(R.drawable.ic_srap_offline_01, R.string.offline_helper_rap_first_page),
            OfflineHelperCarouselPage(R.drawable.ic_srap_offline_02, R.string.offline_helper_rap_second_page),
            OfflineHelperCarouselPage(
                R.drawable.ic_srap_offline_03,
                OfflineHelperCarouselPage.Description(
                    R.string.offline_helper_rap_third_page,
                    R.string.offline_helper_rap_third_page_link_text,
                    LinkAction.ChangeWifi(deviceUid, deviceName)
                )
            ),
            OfflineHelperCarouselPage(R.drawable.ic_srap_offline_04, R.string.offline_helper_rap_forth_page)
        )
    )

    /**
     * This state takes no device arguments, since none of its pages has a link action.
     */
    class PurpleAir : OfflineHelperCarouselPageViewState(
        listOf(
            OfflineHelperCarouselPage(R.drawable.ic_purple_air_offline_01, R.string.offline_helper_purple_air_first_page),
            OfflineHelperCarouselPage(R.drawable.ic_purple_air_offline_02, R.string.offline_helper_purple_air_second_page)
        )
    )
}
