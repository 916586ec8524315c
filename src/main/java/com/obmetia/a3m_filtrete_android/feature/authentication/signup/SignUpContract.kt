/*
 * Defines the sign-up screen's view and presenter pair. The presenter takes form input and dialog
 * results and drives the view through validation errors, region choice, user agreement, e-mail
 * consent, loading state and finally the verify-email screen. Both sides extend the
 * DisposableContract types.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.signup

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

interface SignUpContract {
    interface View : DisposableContract.View {
        fun showSelectRegionDialog()
        fun showAllowFiltreteEmailsDialog(region: SupportedLocales.Region)
        fun showSignUpErrorMessage()
        fun showSignUpEmailAlreadyExistsErrorMessage()
        fun showVerifyEmailScreen()
        fun showUserAgreementScreen()
        fun showInvalidEmailError()
        fun showPasswordNotMatchingError()
        /**
         * Each flag is true when its rule is broken, so the view can show or hide one warning per
         * rule.
         */
        fun showPasswordWarning(
                isNumberMissing: Boolean,
                isUpperCaseMissing: Boolean,
                isLowerCaseMissing: Boolean,
                isMinLengthUnreached: Boolean
        )
        fun hideInvalidEmailError()
        fun hidePasswordNotMatchingError()
        fun clearPasswordWarnings()
        fun notifyStartLoadingState()
        fun notifyEndLoadingState()
        fun clearForm()
    }

    interface Presenter : DisposableContract.Presenter {
        fun onLoginAction(email: String, password: String, passwordConfirmation: String)
        fun validatePassword(password: String): Boolean
        fun onRegionSelectedAction(region: SupportedLocales.Region)
        fun onUserAgreementsAccepted()
        /**
         * Runs the sign-up request itself; the presenter uses the region stored by earlier steps
         * rather than taking it as an argument.
         */
        fun performSignUp(email: String, password: String, allowMonthlyReportEmails: Boolean, allowBrandUpdateEmails: Boolean)
        fun onEmailVerified()
    }
}
