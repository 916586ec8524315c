/*
 * Handles the change-email flow. It checks that the address is non-blank and well formed, checks
 * connectivity, and then calls changeEmail on the io scheduler, with results handled on the main
 * thread. On success it opens verification and sets a flag. An HTTP 400 with the invalid-email
 * reason shows the format error, and any other failure shows a generic dialog. On back it reports
 * incomplete-change analytics using the time since screenTimeStamp.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail

import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.constants.HTTP_STATUS_BAD_REQUEST
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSeconds
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.AccountValidator
import com.obmetia.lib.analytics.events.Email
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Reason code the server pairs with HTTP 400 when it rejects the address.
 */
private const val REASON_CODE_INVALID_EMAIL = 1

class ChangeEmailPresenter(
    private val view: ChangeEmailContract.View,
    private val authenticationUpdateService: AuthenticationUpdateService,
    private val connectivityProvider: ConnectivityProvider,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), ChangeEmailContract.Presenter {

    private val accountValidator = AccountValidator()
    /**
     * Set at construction and reset by onScreenResumed. It is the start point for every duration
     * reported to analytics.
     */
    private var screenTimeStamp: Long = System.currentTimeMillis()
    /**
     * Becomes true only after a successful change request, and selects the screen name for the
     * incomplete-change event.
     */
    private var hasGoneToVerifyEmail = false

    private fun getScreenDuration() = System.currentTimeMillis().diffInSeconds(screenTimeStamp)

    override fun onBackAction() {
        // Closes the screen first, then sends analytics. Returning from verification without OK
        // and then pressing back reports CHANGE_AND_VERIFY_EMAIL.
        view.finishScreen()
        sendAnalyticsChangeEmailEvent()
    }

    private fun sendAnalyticsChangeEmailEvent() {
        val screenNamePropertyValue =
            if (hasGoneToVerifyEmail) ScreenNamePropertyValues.CHANGE_AND_VERIFY_EMAIL
            else ScreenNamePropertyValues.CHANGE_EMAIL

        analyticsTrigger.triggerEvent(Email.EmailChangedIncomplete(screenNamePropertyValue, getScreenDuration()))
        sendChangeEmailData()
    }

    private fun sendChangeEmailData() {
        // The screen view is always reported as CHANGE_EMAIL, whatever hasGoneToVerifyEmail holds.
        analyticsTrigger.eventScreenView(ScreenNamePropertyValues.CHANGE_EMAIL, getScreenDuration())
    }

    override fun onScreenResumed() {
        screenTimeStamp = System.currentTimeMillis()
    }

    override fun onEmailChangeAction(newEmail: String) {
        // The keyboard is hidden even when validation then fails.
        view.hideKeyboard()
        // The && stops at a blank value, so blank input only disables the button and never shows
        // the format error.
        if (validateBlankField(newEmail) && validateNewEmail(newEmail)) {
            if (connectivityProvider.isConnected()) {
                performChangeEmail(newEmail)
            } else {
                view.showNoInternetScreen()
            }
        }
    }

    override fun validateBlankField(email: String): Boolean {
        // isBlank treats "" and whitespace-only text such as "  " alike, so both disable done.
        val isTextNotEmpty = !email.isBlank()
        view.shouldEnableDoneButton(isTextNotEmpty)
        return isTextNotEmpty
    }

    private fun performChangeEmail(newEmail: String) {
        // The loading state is shown before subscribing. doFinally hides it after both success and
        // error.
        view.showLoadingState(true)
        val disposable = authenticationUpdateService.changeEmail(newEmail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.showLoadingState(false) }
            .subscribe({
                view.showVerifyEmailScreen(newEmail)
                // Set after navigation, so a later back from this screen reports the combined
                // change-and-verify screen name.
                hasGoneToVerifyEmail = true
            }, {
                logError(it)
                if (it.isInvalidEmail()) {
                    view.showInvalidEmailError()
                } else {
                    view.showChangeEmailError()
                }
            })
        // Registered so that disposing the presenter also ends this request.
        addToDisposables(disposable)
    }

    // An HTTP 400 carrying the invalid-email reason code means the server rejected the address
    private fun Throwable.isInvalidEmail(): Boolean =
        ErrorResponse.create(this as? HttpException)
            .checkErrorReason(HTTP_STATUS_BAD_REQUEST, REASON_CODE_INVALID_EMAIL)

    /**
     * Shows the format error itself on failure, so callers only act on the returned Boolean.
     */
    private fun validateNewEmail(email: String): Boolean =
        if (accountValidator.isEmailValid(email)) {
            true
        } else {
            view.showInvalidEmailError()
            false
        }
}
