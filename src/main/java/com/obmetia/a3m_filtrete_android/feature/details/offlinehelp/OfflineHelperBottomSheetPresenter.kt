/*
 * Chooses the offline help content and analytics events by device type. RAP devices get the RAP
 * carousel, events and FAQ, and every other type falls to the PurpleAir branch. Each action logs
 * its event before asking the view to act.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.lib.analytics.events.PurpleAirDetails
import com.obmetia.lib.analytics.events.RapDetails
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class OfflineHelperBottomSheetPresenter(
    private val view: OfflineHelperBottomSheetContract.View,
    private val indoorDeviceInfo: IndoorOfflineDeviceInfo,
    private val analyticsTrigger: AnalyticsTrigger
) : OfflineHelperBottomSheetContract.Presenter {

    override fun setup() {
        // RAP content needs the device's uid and name; the PurpleAir content needs neither.
        when (indoorDeviceInfo.type) {
            IndoorDeviceType.RAP -> {
                view.showSrapCarouselContent(
                    indoorDeviceInfo.uid,
                    indoorDeviceInfo.name
                )
            }
            else -> {
                view.showPurpleAirCarouselContent()
            }
        }
    }

    override fun onCallSupportAction(currentPageNumber: Int) {
        when (indoorDeviceInfo.type) {
            IndoorDeviceType.RAP -> {
                // The page number is the 1-based number supplied by the view, logged with the
                // event.
                analyticsTrigger.triggerEvent(RapDetails.SupportCta(currentPageNumber))
            }
            else -> {
                analyticsTrigger.triggerEvent(PurpleAirDetails.SupportCta(currentPageNumber))
            }
        }
        view.callSupport()
    }

    override fun onFaqAction() {
        // The event and the FAQ choice share one branch, so the logged event always matches the
        // page opened.
        when (indoorDeviceInfo.type) {
            IndoorDeviceType.RAP -> {
                analyticsTrigger.triggerEvent(RapDetails.Faq())
                view.openRapFaq()
            }
            else -> {
                analyticsTrigger.triggerEvent(PurpleAirDetails.Faq())
                view.openPurpleAirFaq()
            }
        }
    }
}
