/*
 * Defines the MVP pair for the authentication screen. The presenter receives the first-login check
 * and the legal and privacy taps, and the view answers by opening the matching page or screen.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AuthenticationContract {

    interface View : BaseContract.View {
        fun showSignUpPage()

        fun showLegalScreen()

        fun showPrivacyScreen()
    }

    interface Presenter : BaseContract.Presenter {
        fun handleFirstLogin()

        fun onLegalAction()

        fun onPrivacyAction()
    }
}
