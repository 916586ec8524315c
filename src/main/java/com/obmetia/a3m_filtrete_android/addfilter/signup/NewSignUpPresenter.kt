/*
 * Holds the sign-up form state, checks it locally and then submits it through a sign-up service.
 * The view fills the fields, calls validateSignUp, and on success calls signUp, which runs the
 * request on the IO scheduler and reports back on the main thread through callbacks. The password
 * error queries read the result saved by the last isPasswordValid call, so they are only
 * meaningful after validation. The request subscription is added to the inherited disposables.
 */
package com.obmetia.a3m_filtrete_android.addfilter.signup

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.signup.SignUpService
import com.obmetia.a3m_filtrete_android.util.PasswordValidator
import com.obmetia.a3m_filtrete_android.util.Validator
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.util.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class NewSignUpPresenter(
    private val validator: Validator = Validator(),
    private val passwordValidator: PasswordValidator = PasswordValidator()
) : BasePresenter() {

    var region: SupportedLocales.Region? = null
    /**
     * Replaced on every isPasswordValid call; the four password error queries read it.
     */
    private var passwordValidationResult = PasswordValidator.PasswordValidationResult()

    var email = ""
    var password = ""
    var confirmPassword = ""

    fun validateSignUp(onValidationSuccess: () -> Unit, onValidationError: () -> Unit) {
        val result: FormValidationResult = validateLocalData()
        // Passes only when no rule is broken, and all four checks run first, so the saved password
        // result is always refreshed.
        when (result.brokenRules.isEmpty()) {
            true -> onValidationSuccess()
            false -> onValidationError()
        }
    }

    fun signUp(
        signUpService: SignUpService,
        onComplete: () -> Unit,
        onError: (Int) -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            signUpService.signUp(email, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe({
                    onComplete()
                }, {
                    logError(it)
                    val msgStringRes = when (it) {
                        is HttpException -> {
                            // A 409 maps to the email-exists message; any other HTTP code, such as
                            // 500, or a non-HTTP failure gives the generic server error.
                            if (it.code() == 409) R.string.sign_up_error_email_exist_database else R.string.server_error
                        }
                        else -> R.string.server_error
                    }
                    onError(msgStringRes)
                })
        )
    }

    private fun validateLocalData(): FormValidationResult {
        val result = FormValidationResult()
        // Checks are independent, so a blank email can add both BLANK_FIELDS and INVALID_EMAIL.
        if (!isFormFilled()) result.brokenRules.add(FormError.BLANK_FIELDS)
        if (!isEmailValid()) result.brokenRules.add(FormError.INVALID_EMAIL)
        if (!isPasswordValid()) result.brokenRules.add(FormError.INVALID_PASSWORD)
        if (!isPasswordsMatching()) result.brokenRules.add(FormError.PASSWORDS_NOT_MATCHING)
        return result
    }

    fun isFormFilled(): Boolean {
        // Whitespace-only input counts as blank.
        return email.isNotBlank() && password.isNotBlank() && confirmPassword.isNotBlank()
    }

    fun isEmailValid() = validator.isEmailValid(email)

    fun isPasswordValid(): Boolean {
        passwordValidationResult = passwordValidator.validatePassword(password)
        return passwordValidationResult.brokenRules.isEmpty()
    }

    fun isPasswordMinLengthError() =
        passwordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.MIN_LENGTH }

    fun isNumberValidationError() =
        passwordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.NUMBER }

    fun isUppercaseValidationError() =
        passwordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.UPPER_CASE }

    fun isLowercaseValidationError() =
        passwordValidationResult.brokenRules.any { it == PasswordValidator.PasswordError.LOWER_CASE }

    /**
     * Exact comparison; two empty strings match, so empty input is caught only by BLANK_FIELDS.
     */
    fun isPasswordsMatching() = password == confirmPassword

    enum class FormError {
        BLANK_FIELDS,
        INVALID_EMAIL,
        INVALID_PASSWORD,
        PASSWORDS_NOT_MATCHING
    }

    data class FormValidationResult(val brokenRules: MutableList<FormError> = mutableListOf())
}
