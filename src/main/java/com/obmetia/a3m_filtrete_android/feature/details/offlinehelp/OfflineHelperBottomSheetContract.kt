/*
 * Contract between the offline help bottom sheet and its presenter: the presenter reacts to setup,
 * support and FAQ actions by calling back into the view methods.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

interface OfflineHelperBottomSheetContract {

    interface View {

        fun showPurpleAirCarouselContent()

        fun showSrapCarouselContent(
            deviceUid: String,
            deviceName: String
        )

        fun openPurpleAirFaq()

        fun openRapFaq()

        fun callSupport()
    }

    interface Presenter {

        fun setup()

        fun onCallSupportAction(currentPageNumber: Int)

        fun onFaqAction()

    }

}
