/*
 * Contract for the main screen. The presenter receives setup, deep-link, push, back and tab
 * events. The view, which also routes through MainRouter, shows screens, tabs, badges, backgrounds
 * and notifications.
 */
package com.obmetia.a3m_filtrete_android.feature.main

import android.net.Uri

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface MainContract {
    interface Presenter : DisposableContract.Presenter {
        fun handleStateScreen()
        /**
         * MainActivity passes true only when there is no saved state.
         */
        fun setup(isNotBeingRestored: Boolean)
        fun onLoadingFinished()
        fun checkAppLinkUriData(uri: Uri)
        fun onBackAction()
        /**
         * isColdStart is true for a push read from the launching intent and false for one arriving
         * through onNewIntent.
         */
        fun onPushNotificationReceived(deepLink: String, deviceId: String, isColdStart: Boolean = false)
        fun onMyAirSelected()
    }

    interface View : DisposableContract.View, MainRouter {
        fun amazonLinkingSuccess(authCode: String)
        fun amazonLinkingError()
        fun showFrustrationFreeSetupScreen(deviceId: String)
        fun showOnboardingScreen()
        fun showWhatsNew()
        fun showDefaultBackground()
        fun showLocationSoftAskScreen()
        fun showAddDeviceScreen()
        fun updateAlertsBadge(count: Int)
        fun selectAlertsTab()
        fun removeNotifications()
        fun goBack()
    }
}
