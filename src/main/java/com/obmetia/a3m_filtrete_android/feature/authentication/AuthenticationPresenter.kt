/*
 * Routes the authentication screen's decisions to its view, using the stored onboarding flag to
 * pick the opening tab.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences

class AuthenticationPresenter(
    private val view: AuthenticationContract.View,
    private val setupPreferences: SetupPreferences
) : AuthenticationContract.Presenter {

    override fun handleFirstLogin() {
        // When onboarding is unfinished the sign-up tab is shown; otherwise the pager stays on its
        // first tab, login.
        if (!setupPreferences.onboardingFinished()) {
            view.showSignUpPage()
        }
    }

    override fun onLegalAction() = view.showLegalScreen()

    override fun onPrivacyAction() = view.showPrivacyScreen()
}
