/*
 * Defines the two halves of the profile screen's model-view-presenter pair. The presenter receives
 * lifecycle signals and user actions and answers by calling the View methods, which render account
 * details, notification and preference switches, location-sharing prompts, smart-assistant link
 * rows and navigation to other screens. Both halves extend the disposable contract, so the
 * presenter can be released when the view goes away.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile

import com.obmetia.a3m_filtrete_android.feature.assistant.AssistantType
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

interface MyProfileContract {
    /**
     * Each method only renders or navigates. The fragment implementation reads its views through
     * requireView(), so these methods may only be called while a view exists.
     */
    interface View : DisposableContract.View {
        fun showLogoutState(email: String? = null)
        fun showAppSettingsScreen()
        fun showLocationSettingsScreen()
        fun showLocationPermissionDialog()
        fun showConnectionErrorMessage()
        fun showLoadingState()
        fun hideLoadingState()
        fun disableItems()
        fun showLegalScreen()
        fun showRegulatoryScreen()
        fun showPrivacyScreen()
        fun showChangeEmailScreen(email: String)
        fun showChangePasswordScreen()
        fun hideChangePasswordButton()
        fun showFacebookUserInfo(
            firstName: String,
            lastName: String,
            email: String,
            region: SupportedLocales.Region
        )
        fun showGoogleUserInfo(
            firstName: String,
            lastName: String,
            email: String,
            region: SupportedLocales.Region
        )
        /**
         * Apple accounts carry no email, so the fragment hides the change-email row for them.
         */
        fun showAppleUserInfo(
            firstName: String,
            lastName: String,
            region: SupportedLocales.Region
        )
        fun showUserInfo(
            email: String,
            region: SupportedLocales.Region
        )
        fun showHvacProUnlockedState()
        fun showHvacProLockedState()
        fun handleBetaProgramIcon(shouldShowIcon: Boolean)
        fun fillNotificationItems(
            filterLife: Boolean,
            outdoor: Boolean,
            indoor: Boolean
        )
        fun fillProfileItems(
            emailCommunication: Boolean,
            filtreteBrandUpdates: Boolean,
            temperatureUnit: String
        )
        fun showHelpLink()
        fun handleAmazonSmartHomeLinked(isAmazonSmartHomeLinked: Boolean)
        fun handleGoogleAssistantLinked(isGoogleSmartHomeLinked: Boolean)
        fun hideAmazonSmartHomeLink()
        fun hideGoogleAssistantLink()
        /**
         * With the default arguments the fragment opens the Amazon linking flow from scratch. The
         * optional auth code and error flag pass deep-link results through to the router.
         */
        fun showWorksWithAmazonScreen(
            authCode: String? = null,
            error: Boolean = false
        )
        fun showActivateRemoteTroubleshooting()
    }
    interface Presenter : DisposableContract.Presenter {
        /**
         * The fragment calls this once from onViewCreated with any deep-link values it finds in
         * its arguments. It calls it again without them after a successful email change or a
         * retry.
         */
        fun loadUserProfile(
            isLocationServiceEnabled: Boolean,
            assistantType: AssistantType? = null,
            authCode: String? = null,
            isDeepLinkError: Boolean? = null
        )
        fun onChangePasswordAction()
        fun onEmailChangeAction(email: String)
        fun onHelpAction()
        fun onLegalAction()
        fun onLogoutAction()
        /**
         * grantResults are the raw results of the permission request. isLocationServiceEnabled is
         * checked separately because the device's location mode can be off even when permission is
         * granted.
         */
        fun onLocationPermissionChange(isLocationServiceEnabled: Boolean, grantResults: IntArray?)
        fun onOpenPhoneSettingsAction()
        fun onScreenPaused()
        fun onScreenResumed()
        fun onPrivacyAction()
        fun hasAlreadyRequestedLocationPermission(): Boolean
        fun onRegulatoryAction()
        fun handleAccountInfoAndHvacPro()
        fun onOutdoorNotificationPermissionChange(enable: Boolean)
        fun onIndoorNotificationPermissionChange(enable: Boolean)
        fun onFilterLifeNotificationPermissionChange(enable: Boolean)
        fun onEmailCommunicationPermissionChange(enable: Boolean)
        fun onFiltreteUpdatePermissionChange(enable: Boolean)
        fun onCelsiusTemperatureAction()
        fun onFahrenheitTemperatureAction()
        fun onShareMyLocationPermissionChange(enable: Boolean)
    }
}
