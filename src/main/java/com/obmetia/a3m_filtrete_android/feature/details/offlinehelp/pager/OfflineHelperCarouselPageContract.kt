/*
 * Pairs view and presenter for one carousel page: setup receives the page through Arguments, then
 * the presenter shows it, opens Wi-Fi change or closes.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.pager

interface OfflineHelperCarouselPageContract {

    interface View {
        fun setPage(state: OfflineHelperCarouselPage)
        fun openChangeWifi(deviceUid: String, deviceName: String)
        fun close()
    }

    interface Presenter {
        fun setup(arguments: Arguments)
        fun onPageLinkAction()
        fun updateCache(networkName: String?)
    }

    data class Arguments(val state: OfflineHelperCarouselPage)
}
