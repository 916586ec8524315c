/*
 * Defines the calls between the onboarding screen and its presenter: the view renders states and
 * the presenter decides which one.
 */
package com.obmetia.a3m_filtrete_android.feature.onboarding

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface OnboardingContract {
    interface View {
        fun showWelcomeBackState()
        fun showSignOnModal()
    }

    interface Presenter : BaseContract.Presenter {
        fun handleOnboardingState()
        fun startAction()
    }
}
