/*
 * Drives email verification for VerifyEmailActivity in three parts: a 30-second resend countdown
 * started in onCreate, validation of the typed code against AuthenticationUpdateService, and
 * resending of the code. Every user action first checks connectivity; when offline, it hands the
 * action type to the view so the action can be replayed later. A successful validation writes the
 * new email into the profile cache and the credentials before the success dialog. On Continue,
 * analytics are sent and the view either finishes or triggers the inherited login. onCreate must
 * run before any validation error, because it assigns the countdown handle that treatError reads.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail

import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsPreferences
import com.obmetia.a3m_filtrete_android.shared.base.BaseLoginPresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.events.Email
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

private const val RESEND_WAITING_TIME_IN_SECONDS = 30L
/**
 * Together with HTTP 400, these server reason codes select the expired-code and invalid-code
 * dialogs.
 */
private const val REASON_CODE_VALIDATION_CODE_EXPIRED = 2
private const val REASON_CODE_INVALID_VALIDATION_CODE = 3
private const val HTTP_CODE_BAD_REQUEST = 400

class VerifyEmailPresenter(
    private val view: VerifyEmailContract.View,
    private val authenticationUpdateService: AuthenticationUpdateService,
    private val credentialsPreferences: CredentialsPreferences,
    private val userProfileCache: UserProfileCache,
    private val connectivityProvider: ConnectivityProvider,
    private val analyticsTrigger: AnalyticsTrigger,
    authenticationManager: AuthenticationManager,
    setupPreferences: SetupPreferences
) : VerifyEmailContract.Presenter, BaseLoginPresenter(analyticsTrigger, authenticationManager, setupPreferences, view) {

    /**
     * Handle to the countdown, kept so that a rejected validation can stop it and restore the
     * resend button.
     */
    private lateinit var resendCountdownDisposable: Disposable
    /**
     * The activity assigns this before onCreate; reading it earlier throws.
     */
    override lateinit var email: String

    override fun onBackAction(isSignUp: Boolean) {
        if (isSignUp) {
            analyticsTrigger.triggerEvent(
                Email.EmailValidated(
                    status = false,
                    screenViewed = ScreenNamePropertyValues.SIGN_UP
                )
            )
        }
        view.hideKeyboard()
        view.finishScreen()
    }

    override fun onCodeSubmitAction(code: String) {
        view.hideKeyboard()

        // Submission is dropped when offline; the view records CODE_SUBMIT and resubmits after the
        // no-internet screen returns.
        if (hasInternetConnection(ActionType.CODE_SUBMIT)) performCodeValidation(
            code.toInt()
        )
    }

    override fun onContinueAction(isSignUp: Boolean) {
        if (isSignUp) {
            analyticsTrigger.triggerEvent(
                Email.EmailValidated(
                    status = true,
                    screenViewed = ScreenNamePropertyValues.HOME
                )
            )
        } else {
            analyticsTrigger.eventChangeEmail(
                email = email
            )
        }

        view.finishFlowSuccessOrLogin()
    }

    override fun onResendCodeAction() {
        if (hasInternetConnection(ActionType.RESEND)) performResendVerificationCode()
    }

    override fun onSendNewCodeAction() {
        if (hasInternetConnection(ActionType.SEND_CODE)) performResendVerificationCode(true)
    }

    private fun hasInternetConnection(actionType: ActionType): Boolean {
        return if (connectivityProvider.isConnected()) true else {
            view.showNoInternetScreen(actionType)
            false
        }
    }

    override fun onCreate() {
        // interval(0, 1s).take(31) emits 0 to 30, one value per second starting immediately. The
        // view therefore sees 30, 29 … 0, and isCountDownOver is true only with the last value.
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(RESEND_WAITING_TIME_IN_SECONDS + 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { seconds ->
                view.updateResendCountdown(
                    RESEND_WAITING_TIME_IN_SECONDS - seconds,
                    seconds == RESEND_WAITING_TIME_IN_SECONDS
                )
            }
        resendCountdownDisposable = addToDisposables(disposable)
    }

    private fun performCodeValidation(code: Int) {
        view.showLoadingState(true)
        val disposable = authenticationUpdateService.validateEmail(email, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // doFinally hides the loading state on success, on error and on disposal.
                view.showLoadingState(false)
            }
            .subscribe({

                // update cache with new email
                updateCache()

                // update credential preferences with new email
                credentialsPreferences.updateUserEmail(email)
                view.showVerifyEmailSuccess()
            }, { error ->
                logError(error)
                treatError(error)
            })
        addToDisposables(disposable)
    }

    /**
     * Does nothing when nothing is cached; otherwise it stores a copy whose userDetails carry the
     * new email.
     */
    private fun updateCache() {
        userProfileCache.get()?.let { userProfile ->
            userProfileCache.set(
                userProfile.copy(
                    userDetails = userProfile.userDetails.copy(
                        email = email
                    )
                )
            )
        }
    }

    private fun treatError(error: Throwable) {
        if (error is HttpException) {
            // A running countdown is stopped and the resend button is restored, so the user can
            // request a new code after the server rejects one.
            if (!resendCountdownDisposable.isDisposed) {
                resendCountdownDisposable.dispose()
                view.resetScreenState()
            }

            val response = ErrorResponse.create(error)

            // Example: a 400 with reason 2 opens the expired dialog that offers a new code, and a
            // 400 with reason 3 opens the invalid-code dialog. Any other status or reason gets the
            // default error.
            when {
                response.checkErrorReason(
                    HTTP_CODE_BAD_REQUEST,
                    REASON_CODE_VALIDATION_CODE_EXPIRED
                ) -> view.showValidationCodeExpiredError()
                response.checkErrorReason(
                    HTTP_CODE_BAD_REQUEST,
                    REASON_CODE_INVALID_VALIDATION_CODE
                ) -> view.showInvalidValidationCodeError()
                else -> view.showDefaultError()
            }
        } else {
            view.showDefaultError()
        }
    }

    private fun performResendVerificationCode(isCalledByExpiredCode: Boolean = false) {
        // The expired-code path uses the full-screen loading overlay; the resend button path only
        // swaps the button for its spinner.
        if (isCalledByExpiredCode) {
            view.showLoadingState(true)
        } else {
            view.showResendLoadingState(true)
        }

        analyticsTrigger.triggerEvent(Email.ResendVerifyEmail())

        val disposable = authenticationUpdateService.resendValidationCode(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                if (isCalledByExpiredCode) {
                    view.showLoadingState(false)
                } else {
                    view.showResendLoadingState(false)
                }
            }
            .subscribe( { response ->
                if (response.emailSent) {
                    updateState(isCalledByExpiredCode)
                } else {
                    // A response with emailSent false is treated like a failure.
                    view.showDefaultError()
                }
            }, {
                logError(it)
                view.showDefaultError()
            })
        addToDisposables(disposable)
    }

    /**
     * After an expired code, the typed fields are cleared for the new code. After a normal resend,
     * the button shows its sent label and stays disabled until resetScreenState, or the end of a
     * still-running countdown, re-enables it.
     */
    private fun updateState(isCalledByExpiredCode: Boolean) {
        if (isCalledByExpiredCode) {
            view.resetScreenState(true)
        } else {
            view.showSuccessfullResendState()
            view.disableResendButton()
        }
    }
}
