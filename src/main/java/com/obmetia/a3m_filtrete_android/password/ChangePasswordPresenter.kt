/*
 * Holds the three password fields of a change-password form, checks them locally, and sends the
 * change request to the server. Callers set the fields, call validateForm, then call
 * changePassword. validateForm (through isNewPasswordValid) refreshes the stored validator result
 * that the four is...ValidationError queries read, so until it runs those queries report on a
 * default result. The request runs on the io scheduler, its callbacks run on the main thread, and
 * the subscription is kept in the inherited disposables.
 */
package com.obmetia.a3m_filtrete_android.password

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.HTTP_STATUS_INVALID
import com.obmetia.a3m_filtrete_android.util.PasswordValidator
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class ChangePasswordPresenter(
	private val passwordValidator: PasswordValidator = PasswordValidator(),
	private val changePasswordService: ChangePasswordService = ChangePasswordService()
) : BasePresenter() {

	var currentPassword = ""

	var newPassword = ""

	var confirmNewPassword = ""

	/**
	 * Starts as a default-constructed result and is replaced only when isNewPasswordValid runs.
	 */
	private var newPasswordValidationResult: PasswordValidator.PasswordValidationResult =
		PasswordValidator.PasswordValidationResult()

	/**
	 * Asks the server to change the user's password.
	 *
	 * A 400 response is reported as an invalid current password; any other failure is reported
	 * as a missing server connection.
	 */
	fun changePassword(
		onComplete: () -> Unit,
		onError: (Int) -> Unit,
		onFinally: () -> Unit
	) {
		disposables.add(
			changePasswordService.changePassword(currentPassword, newPassword)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(onFinally)
				.authenticatedSubscribe(
					onNext = {
						onComplete.invoke()
					},
					onError = {
						logError(it)
						when {
							// Only an HttpException whose code equals HTTP_STATUS_INVALID gets the
							// current-password message; network exceptions and other HTTP codes
							// fall through to the connection message.
							it is HttpException && it.code() == HTTP_STATUS_INVALID -> {
								onError.invoke(R.string.invalid_current_password)
							}

							else -> {
								onError.invoke(R.string.no_server_connection)
							}
						}
					}
				)
		)
	}

	/**
	 * Runs the local form checks and calls the matching callback.
	 */
	fun validateForm(
		onValidationSuccess: () -> Unit,
		onValidationError: () -> Unit
	) {
		val validationResult = validateLocalData()
		// Succeeds only when no rule is broken. For example, a blank confirm field with a filled
		// new password breaks both BLANK_FIELDS and NEW_PASSWORDS_NOT_MATCHING, so
		// onValidationError runs.
		if (validationResult.brokenRules.isEmpty()) {
			onValidationSuccess()
		} else {
			onValidationError()
		}
	}

	private fun validateLocalData(): FormValidationResult {
		val validationResult = FormValidationResult()

		// All three checks run even after an earlier one fails, so brokenRules can hold up to
		// three entries.
		if (!isFormFilled()) {
			validationResult.brokenRules.add(FormError.BLANK_FIELDS)
		}
		if (!isNewPasswordValid()) {
			validationResult.brokenRules.add(FormError.INVALID_NEW_PASSWORD)
		}
		if (!isNewPasswordsMatching()) {
			validationResult.brokenRules.add(FormError.NEW_PASSWORDS_NOT_MATCHING)
		}

		return validationResult
	}

	data class FormValidationResult(
		val brokenRules: MutableList<FormError> = mutableListOf()
	)

	/**
	 * isNotBlank treats whitespace-only input the same as empty input.
	 */
	fun isFormFilled(): Boolean {
		return currentPassword.isNotBlank() && newPassword.isNotBlank() && confirmNewPassword.isNotBlank()
	}

	fun isNewPasswordValid(): Boolean {
		newPasswordValidationResult = passwordValidator.validatePassword(newPassword)
		return newPasswordValidationResult.brokenRules.isEmpty()
	}

	fun isPasswordMinLengthError(): Boolean {
		return newPasswordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.MIN_LENGTH }
	}

	fun isNumberValidationError(): Boolean {
		return newPasswordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.NUMBER }
	}

	fun isUppercaseValidationError(): Boolean {
		return newPasswordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.UPPER_CASE }
	}

	fun isLowercaseValidationError(): Boolean {
		return newPasswordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.LOWER_CASE }
	}

	/**
	 * Case-sensitive exact comparison that validateLocalData does not use.
	 */
	fun isOldNewPasswordsMatching(): Boolean {
		return currentPassword == newPassword
	}

	/**
	 * Two empty strings count as matching; blank input is caught by isFormFilled instead.
	 */
	fun isNewPasswordsMatching(): Boolean {
		return newPassword == confirmNewPassword
	}

	enum class FormError {
		BLANK_FIELDS,
		INVALID_NEW_PASSWORD,
		NEW_PASSWORDS_NOT_MATCHING
	}

}
