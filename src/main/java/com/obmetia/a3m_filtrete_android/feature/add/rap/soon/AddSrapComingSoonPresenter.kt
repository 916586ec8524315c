/*
 * Routes screen actions to the view and records analytics: a learn-more event before opening
 * SMART_RAP_URL, and a screen view timed from resume to pause.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.soon

import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.lib.analytics.events.SRapComingSoon
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import java.util.Date

private const val SMART_RAP_URL = "https://www.purifier-vendor.example/en_US/products/smart-air-purifiers/"

class AddSrapComingSoonPresenter(
    private val view: AddSrapComingSoonContract.View,
    private val analyticsTrigger: AnalyticsTrigger
) : AddSrapComingSoonContract.Presenter {

    /**
     * Holds milliseconds from Date().time. It stays 0 until the first resume, and each pause
     * measures from the latest value.
     */
    private var analyticsTimestamp = 0L

    override fun setup() {
        view.preLoadLearnMore(SMART_RAP_URL)
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onCloseAction() {
        view.close()
    }

    override fun onLearnMoreAction() {
        analyticsTrigger.triggerEvent(SRapComingSoon.LearnMore())
        view.openLearnMore(SMART_RAP_URL)
    }

    override fun onPreLaunchAction() {
        view.goToProvisioning()
    }

    override fun triggerScreenViewAnalyticsEvent(startTimer: Boolean) {
        if (startTimer) {
            analyticsTimestamp = Date().time
        } else {
            // For example, a resume followed by a pause 12 seconds later reports RAP_COMING_SOON
            // with that duration, taken from diffInSecondsFromNow on the stored start.
            analyticsTrigger.eventScreenView(ScreenNamePropertyValues.RAP_COMING_SOON, analyticsTimestamp.diffInSecondsFromNow())
        }
    }
}
