/*
 * Declares the two sides of the change-password screen. The presenter checks the old password, the
 * new password and its confirmation, and starts the change. The view toggles the send button, the
 * loading state and the field errors, reports success or a connection error, and closes the
 * screen. Both sides extend DisposableContract.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.changepassword

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface ChangePasswordContract {

    interface Presenter: DisposableContract.Presenter {

        fun onBackAction()
        fun onConfirmChangePasswordSuccess()
        fun validateAndChangePassword(oldPassword: String, newPassword: String, newPasswordConfirmation: String)
        fun validateBlankFields(oldPassword: String, newPassword: String, newPasswordConfirmation: String): Boolean
        fun validateConfirmNewPassword(newPassword: String, newPasswordConfirmation: String): Boolean
        fun validateNewPassword(password: String): Boolean
    }

    interface View : DisposableContract.View{

        fun clearConfirmNewPasswordError()
        fun clearInvalidOldPasswordError()
        fun clearPasswordWarnings()
        fun finishScreen()
        fun hideKeyboard()
        fun shouldEnableSendButton(enable: Boolean)
        fun shouldShowLoading(show: Boolean)
        fun showChangePasswordSuccess()
        fun showConfirmNewPasswordError()
        fun showConnectionError()
        fun showInvalidOldPasswordError()
        /**
         * Each flag is true when that password rule is broken, so several warnings can show at
         * once.
         */
        fun showPasswordWarning(
            isNumberMissing: Boolean,
            isUpperCaseMissing: Boolean,
            isLowerCaseMissing: Boolean,
            isMinLengthUnreached: Boolean
        )
    }
}
