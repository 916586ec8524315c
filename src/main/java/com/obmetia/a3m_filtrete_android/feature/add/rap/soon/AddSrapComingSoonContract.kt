/*
 * Pairs the SRAP coming-soon screen's navigation and learn-more hooks with presenter actions.
 * triggerScreenViewAnalyticsEvent(true) starts timing, and the default false call reports the
 * timed screen view.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.soon

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AddSrapComingSoonContract {

    interface View : BaseContract.View {
        fun goBack()
        fun close()
        fun preLoadLearnMore(url: String)
        fun openLearnMore(url: String)
        fun goToProvisioning()
    }

    interface Presenter : BaseContract.Presenter {
        fun setup()
        fun onBackAction()
        fun onCloseAction()
        fun onLearnMoreAction()
        fun onPreLaunchAction()
        fun triggerScreenViewAnalyticsEvent(startTimer: Boolean = false)
    }
}
