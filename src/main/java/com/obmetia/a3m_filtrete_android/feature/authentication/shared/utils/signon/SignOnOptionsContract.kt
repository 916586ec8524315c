/*
 * Pairs the sign-on sheet's view with its presenter. SignOnOptionsDialog implements View and
 * forwards to the Presenter its button taps, its screen results and the answers from the region
 * and email dialogs; the Presenter answers by calling the show methods back.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuth
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookResult
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleResult
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

/**
 * The sign-on options sheet (Google, Facebook, Apple or email) and its presenter.
 */
interface SignOnOptionsContract {

    interface View : DisposableContract.View {
        fun showGoogleAuthScreen(googleAuthFacade: GoogleAuthFacade)
        fun showAppleAuthScreen()
        fun showEmailAuthenticationScreen()
        fun showLoadingState()
        fun hideLoadingState()
        fun socialAuthProcessCompleted(locationServiceIsEnabled: Boolean)
        /**
         * The dialog starts the agreement screen with this code, and its onActivityResult sends
         * only USER_AGREEMENT_REQUEST_CODE to the agreement callbacks; any other code ends in the
         * Facebook branch.
         */
        fun showUserAgreementScreen(signUpRequestCode: Int)
        fun showAllowEmailPermissionDialog(region: SupportedLocales.Region)
        fun showSelectRegionDialog()
        fun showGenericErrorMessage()
    }

    interface Presenter : DisposableContract.Presenter {
        fun onContinueWithGoogleAction()
        fun onContinueWithFacebookAction()
        fun onContinueWithAppleAction()
        fun onContinueWithEmailAction()
        fun onGoogleLoginResult(googleResult: GoogleResult)
        fun onFacebookLoginResult(facebookResult: FacebookResult)
        /**
         * Null when the Apple result carries no credentials extra.
         */
        fun onAppleLoginResult(auth: AppleAuth?)
        fun onSocialLoginFailed()
        fun onUserAgreementAccepted()
        fun onUserAgreementDenied()
        /**
         * True when the email communication dialog was allowed, false when it was denied.
         */
        fun socialSignUp(allowEmailPermissions: Boolean)
        fun onRegionSelected(region: SupportedLocales.Region, signUpRequestCode: Int)
        fun onRegionSelectionCancelled()
    }
}
