/*
 * MVP contract for the change-email screen. View lists the UI commands the presenter may issue,
 * and Presenter lists the user events the view forwards, plus disposal inherited from
 * DisposableContract.Presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface ChangeEmailContract {

    interface View {
        fun hideKeyboard()
        fun showLoadingState(show: Boolean)
        fun shouldEnableDoneButton(enable: Boolean)
        fun showChangeEmailError()
        fun showVerifyEmailScreen(email: String)
        fun showNoInternetScreen()
        fun showInvalidEmailError()
        fun finishScreen()
    }

    interface Presenter : DisposableContract.Presenter {
        fun onEmailChangeAction(newEmail: String)
        /**
         * Returns whether the text is non-blank and also enables or disables the done button.
         */
        fun validateBlankField(email: String): Boolean
        fun onBackAction()
        fun onScreenResumed()
    }
}
