/*
 * Runs the sign-up flow as a chain of steps. Form validation comes first, then region selection,
 * user agreement and the e-mail consent dialog, and last the network sign-up. The steps share the
 * userRegion field: it starts from the device's region, is replaced by the user's choice, and is
 * shown in the consent dialog and sent with the request. The request runs on the IO scheduler and
 * its result is handled on the main thread. On success the presenter records analytics and the
 * sign-up e-mail, then moves to verification; on failure it shows a message that depends on the
 * error.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.signup

import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.constants.HTTP_STATUS_CONFLICT
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.a3m_filtrete_android.shared.utils.AccountValidator
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import retrofit2.HttpException

class SignUpPresenter(
    private val view: SignUpContract.View,
    private val analyticsTrigger: AnalyticsTrigger,
    private val authenticationManager: AuthenticationManager,
    private val setupPreferences: SetupPreferences
) : DisposablePresenter(), SignUpContract.Presenter {

    // Attributes
    private val accountValidator = AccountValidator()
    /**
     * Holds the default from retrieveUserRegion() until onRegionSelectedAction replaces it, so
     * performSignUp sends the default if the region step was never reached.
     */
    private var userRegion = SupportedLocales.retrieveUserRegion()
    /**
     * Epoch milliseconds taken when the presenter is built, not a length of time; on success it
     * goes through diffInSecondsFromNow and is reported as the sign-up duration.
     */
    private val duration = System.currentTimeMillis()

    /**
     * Checks run in a fixed order and stop at the first failure: e-mail, then password match, then
     * password rules. A mismatch is therefore not reported while the e-mail is still invalid.
     */
    override fun onLoginAction(email: String, password: String, passwordConfirmation: String) {

        if (!accountValidator.isEmailValid(email)) {
            view.showInvalidEmailError()
            return
        }

        if (password != passwordConfirmation) {
            view.showPasswordNotMatchingError()
            return
        }

        // No view call is needed here, because validatePassword has already shown or cleared the
        // warnings.
        if (!validatePassword(password)) {
            return
        }

        view.showSelectRegionDialog()
    }

    /**
     * Asks the validator for a yes/no answer first and fetches the broken rules only on failure.
     * For example, if brokenRules holds only NUMBER_MISSING, then only isNumberMissing is true and
     * the other three flags are false.
     */
    override fun validatePassword(password: String): Boolean {
        val isPasswordValid = accountValidator.isPasswordValid(password)
        if (!isPasswordValid) {

            val passwordErrors: List<AccountValidator.PasswordError> = accountValidator.validatePassword(password).brokenRules

            view.showPasswordWarning(
                isNumberMissing = passwordErrors.contains(AccountValidator.PasswordError.NUMBER_MISSING),
                isUpperCaseMissing = passwordErrors.contains(AccountValidator.PasswordError.UPPER_CASE_MISSING),
                isLowerCaseMissing = passwordErrors.contains(AccountValidator.PasswordError.LOWER_CASE_MISSING),
                isMinLengthUnreached = passwordErrors.contains(AccountValidator.PasswordError.MIN_LENGTH_UNREACHED))
        } else {
            view.clearPasswordWarnings()
        }

        return isPasswordValid
    }

    override fun onRegionSelectedAction(region: SupportedLocales.Region) {
        // Kept for onUserAgreementsAccepted and performSignUp, which both read this field later.
        this.userRegion = region
        view.showUserAgreementScreen()
    }

    override fun onUserAgreementsAccepted() {
        view.showAllowFiltreteEmailsDialog(this.userRegion)
    }

    /**
     * The loading state starts before the request, and doFinally ends it on both success and
     * error. The empty handlers passed to subscribe are there because all results are handled in
     * doOnComplete and doOnError, and the empty error consumer stops RxJava from treating the
     * already-handled error as unhandled.
     */
    override fun performSignUp(email: String, password: String, allowMonthlyReportEmails: Boolean, allowBrandUpdateEmails: Boolean) {
        view.notifyStartLoadingState()
        val disposable = authenticationManager.signUp(
                email = email,
                password = password,
                allowMonthlyReportEmails = allowMonthlyReportEmails,
                allowBrandUpdateEmails = allowBrandUpdateEmails,
                region = userRegion
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.notifyEndLoadingState()
            }
            .doOnComplete {
                analyticsTrigger.eventSignupType(
                        duration = duration.diffInSecondsFromNow()
                )

                // Saves the e-mail together with the current epoch milliseconds.
                setupPreferences.registerSignUpEmail(email, Date().time)
                view.showVerifyEmailScreen()
            }
            .doOnError {
                logError(it)
                // 409: an account with this e-mail already exists
                if (it is HttpException && it.code() == HTTP_STATUS_CONFLICT) {
                    view.showSignUpEmailAlreadyExistsErrorMessage()
                } else {
                    // Any other failure gets the generic message, including network errors and
                    // every other HTTP status.
                    view.showSignUpErrorMessage()
                }
            }.subscribe({}, {})

        // Keeps the subscription with the presenter's disposables instead of letting it go
        // untracked.
        addToDisposables(disposable)
    }

    override fun onEmailVerified() {
        view.clearForm()
    }
}
