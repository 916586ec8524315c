/*
 * Decides what the onboarding screen shows, based on stored setup state.
 */
package com.obmetia.a3m_filtrete_android.feature.onboarding

import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences

class OnboardingPresenter(private val view: OnboardingContract.View,
                          private val setupPreferences: SetupPreferences) : OnboardingContract.Presenter {
    /**
     * Keeps the layout's default text unless setup preferences record onboarding as finished.
     */
    override fun handleOnboardingState() {
        if (setupPreferences.onboardingFinished()) {
            view.showWelcomeBackState()
        }
    }

    /**
     * Opens the sign-on options whatever the screen state.
     */
    override fun startAction() {
        view.showSignOnModal()
    }
}
