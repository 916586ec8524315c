/*
 * Validates the email and sends reset or resend requests through AuthenticationService as RxJava
 * streams, then turns each outcome into a View call. Both requests store the device region when
 * subscribed and restore the US default when they end, in complete, which also hides progress and
 * keeps the subscription. Network work runs on the io scheduler and callbacks on the main thread.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword

import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationService
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.utils.RegexValidator
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class ForgotPasswordPresenter(
        private val view: ForgotPasswordContract.View,
        private val authenticationService: AuthenticationService,
) : DisposablePresenter(), ForgotPasswordContract.Presenter {

    private val regexValidator: RegexValidator = RegexValidator()
    /**
     * Worked out once when the presenter is built, not again for each request.
     */
    private val deviceRegion: SupportedLocales.Region = SupportedLocales.retrieveDeviceRegionByLanguage()
    private val defaultRegion: SupportedLocales.Region = SupportedLocales.Region.US

    override fun requestNewPassword(email: String) {
        when {
            // An invalid email never reaches the network, so this branch must hide progress
            // itself.
            regexValidator.isEmailValid(email) -> resetPassword(email)

            else -> {
                view.shouldShowEmailErrorMessage(true)
                view.shouldShowProgressIndicator(false)
            }
        }
    }

    private fun resetPassword(email: String) {
        authenticationService
                .resetPassword(email)
                .doOnSubscribe { SupportedLocales.storeUserRegion(deviceRegion) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElement()
                .doOnComplete { view.closeScreenOnSuccessfulPasswordRequest() }
                .doOnError {
                    // Only the reset path logs its errors.
                    logError(it)
                    when (it) {
                        is HttpException -> view.displayErrorWithReasonCode(ErrorResponse.create(it).reasonCode)

                        else -> view.showServerConnectionErrorWithSnackbar()
                    }
                }.also { complete(it) }
    }

    override fun resendVerificationEmail(email: String) {
        authenticationService
                .resendVerificationEmail(email)
                .doOnSubscribe { SupportedLocales.storeUserRegion(deviceRegion) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { view.showSuccessVerificationEmailDialogFragment() }
                .doOnError {
                    // Unlike reset, a non-HTTP failure here shows the error dialog, not the
                    // snackbar.
                    when (it) {
                        is HttpException -> view.displayErrorWithReasonCode(ErrorResponse.create(it).reasonCode)

                        else -> view.showErrorVerificationEmailDialogFragment()
                    }
                }.also { complete(it) }
    }

    // Requests run with the device region; the default region is restored once they finish.
    private fun complete(completable: Completable) {
        // doFinally runs once on completion, error or disposal, so progress is hidden and the
        // default region restored in every outcome.
        completable
                .doFinally {
                    view.shouldShowProgressIndicator(false)
                    SupportedLocales.storeUserRegion(defaultRegion)
                }
                .subscribe({}, {})
                .also { addToDisposables(it) }
    }
}
