/*
 * Logout exchange: the view reports a logout request with its analytics trigger, and the presenter
 * calls back to refresh the widget, cancel data collection and show onboarding.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.logout

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties

interface LogoutHelperContract {

    interface View : DisposableContract.View {

        fun refreshWidget()

        fun cancelDataCollectionService()

        fun showOnboarding()
    }

    interface Presenter : DisposableContract.Presenter {

        fun onLogoutRequested(logoutTriggerProperty: AnalyticsLogoutTriggerProperties)
    }
}
