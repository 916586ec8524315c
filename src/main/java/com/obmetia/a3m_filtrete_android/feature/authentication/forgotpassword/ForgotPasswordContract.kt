/*
 * Defines the contract between the forgot-password screen and its presenter: the presenter takes
 * an email for a reset or resend request, and the view offers progress, errors, dialogs and
 * closing as callbacks.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface ForgotPasswordContract {

    interface View : DisposableContract.View {

        fun shouldShowProgressIndicator(show: Boolean)

        fun shouldShowEmailErrorMessage(show: Boolean)

        fun showServerConnectionErrorWithSnackbar()

        fun closeScreenOnSuccessfulPasswordRequest()

        fun showSuccessVerificationEmailDialogFragment()

        fun showErrorVerificationEmailDialogFragment()

        /**
         * errorCode is the server reason code, compared against ErrorResponse.AccountReason
         * values.
         */
        fun displayErrorWithReasonCode(errorCode: Int)
    }

    interface Presenter : DisposableContract.Presenter {

        fun requestNewPassword(email: String)

        fun resendVerificationEmail(email: String)
    }
}
