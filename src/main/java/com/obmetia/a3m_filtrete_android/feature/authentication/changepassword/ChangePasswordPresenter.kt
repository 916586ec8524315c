/*
 * Validates the change-password form, sends the change to AuthenticationUpdateService on an IO
 * thread and reports the result on the main thread. validateAndChangePassword runs the blank,
 * strength and confirmation checks in that order and stops at the first failure. Each check sets
 * the matching view state as a side effect. Only when all three pass is loading shown and the
 * request sent. Its subscription is handed to addToDisposables, and loading is hidden when the
 * request ends, whether it succeeds or fails.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.changepassword

import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.constants.HTTP_STATUS_BAD_REQUEST
import com.obmetia.a3m_filtrete_android.shared.utils.AccountValidator
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class ChangePasswordPresenter(
    private val view: ChangePasswordContract.View,
    private val authenticationUpdateService: AuthenticationUpdateService,
    private val analyticsTrigger: AnalyticsTrigger
): DisposablePresenter(),
    ChangePasswordContract.Presenter {

    private val accountValidator = AccountValidator()

    override fun onBackAction() {
        view.finishScreen()
    }

    override fun validateAndChangePassword(oldPassword: String, newPassword: String,
                                           newPasswordConfirmation: String) {

        view.hideKeyboard()

        // && short-circuits, so later checks and their view updates are skipped: with a blank
        // confirmation field, only the send button is disabled, and no strength warning or
        // mismatch error changes.
        if (validateBlankFields(oldPassword, newPassword, newPasswordConfirmation)
            && validateNewPassword(newPassword)
            && validateConfirmNewPassword(newPassword, newPasswordConfirmation)) {
            view.shouldShowLoading(true)
            performChangePassword(oldPassword, newPassword)
        }
    }

    private fun performChangePassword(oldPassword: String, newPassword: String) {
        val disposable = authenticationUpdateService
            .changePassword(oldPassword, newPassword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.shouldShowLoading(false) }
            .subscribe({
                analyticsTrigger.eventChangePassword()
                view.showChangePasswordSuccess()
            }, {
                logError(it)

                // A bad-request status is treated as a wrong old password; any other failure, HTTP
                // or not, is shown as a connection error.
                if (it is HttpException && it.code() == HTTP_STATUS_BAD_REQUEST) {
                    view.showInvalidOldPasswordError()
                } else {
                    view.showConnectionError()
                }
            })

        addToDisposables(disposable)
    }

    override fun onConfirmChangePasswordSuccess() {
        view.finishScreen()
    }

    override fun validateNewPassword(password: String): Boolean {
        if (!accountValidator.isPasswordValid(password)) {

            // The full check runs only after the quick one fails, to learn which rules broke; for
            // example, brokenRules holding only NUMBER_MISSING yields (true, false, false, false).
            val validationResult = accountValidator.validatePassword(password)

            val isNumberMissing = validationResult.brokenRules.any { it == AccountValidator.PasswordError.NUMBER_MISSING }
            val isUpperCaseMissing = validationResult.brokenRules.any { it == AccountValidator.PasswordError.UPPER_CASE_MISSING }
            val isLowerCaseMissing = validationResult.brokenRules.any { it == AccountValidator.PasswordError.LOWER_CASE_MISSING }
            val isMinLengthUnreached = validationResult.brokenRules.any { it == AccountValidator.PasswordError.MIN_LENGTH_UNREACHED }

            view.showPasswordWarning(isNumberMissing, isUpperCaseMissing, isLowerCaseMissing, isMinLengthUnreached)

            return false
        } else {
            view.clearPasswordWarnings()
            return true
        }
    }

    override fun validateBlankFields(oldPassword: String, newPassword: String,
                                     newPasswordConfirmation: String): Boolean {
        // isBlank treats input made only of whitespace as empty, and the send button's enabled
        // state follows this result.
        return if (oldPassword.isBlank() || newPassword.isBlank() || newPasswordConfirmation.isBlank()) {
            view.shouldEnableSendButton(false)
            false
        } else {
            view.shouldEnableSendButton(true)
            true
        }
    }

    override fun validateConfirmNewPassword(newPassword: String, newPasswordConfirmation: String): Boolean {
        // Clearing first removes a mismatch error left from an earlier attempt once the fields
        // match.
        view.clearConfirmNewPasswordError()

        return if (newPassword != newPasswordConfirmation) {
            view.showConfirmNewPasswordError()
            false
        } else {
            true
        }
    }
}
