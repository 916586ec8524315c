/*
 * Login screen contract: the view adds an email-verification screen and error handling to the
 * shared login view, and the presenter adds verifyEmail.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.login

import com.obmetia.a3m_filtrete_android.shared.base.LoginBaseContract

interface LoginContract {

    interface View : LoginBaseContract.View {

        fun showVerifyEmailScreen(email: String, password: String)

        fun showVerificationEmailError()

        fun hideInvalidEmailError()
    }

    interface Presenter : LoginBaseContract.Presenter {

        fun verifyEmail(email: String, password: String)
    }
}
