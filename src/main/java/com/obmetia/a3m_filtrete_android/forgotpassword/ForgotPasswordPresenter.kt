/*
 * Checks an email address and network connectivity, then asks the server to reset the password and
 * reports every outcome through caller-supplied callbacks. forgotPasswordFlow only decides which
 * path to take, and changePassword runs the request on an IO thread and delivers its results on
 * the main thread. onFinally is called only once a request has actually been sent. It is not
 * called when the flow stops early for being offline or for an invalid email. Each subscription
 * goes into the disposables inherited from BasePresenter.
 */
package com.obmetia.a3m_filtrete_android.forgotpassword

import android.content.Context

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.error.ConnectivityHandler
import com.obmetia.a3m_filtrete_android.util.Validator
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ForgotPasswordPresenter(
    private val forgotPasswordService: ForgotPasswordService = ForgotPasswordService(),
    private val validator: Validator = Validator()
) : BasePresenter() {

    companion object {
        private const val NONEXISTENT_EMAIL_SERVER_CODE = 401
        private const val SERVER_CONNECTION_PROBLEM = 0
    }

    fun forgotPasswordFlow(
        context: Context,
        email: String,
        displayErrorEmailMessage: () -> Unit,
        displayErrorServerEmailMessage: (Int, Boolean) -> Unit,
        displayErrorMessage: (Int) -> Unit,
        successRequestPassword: () -> Unit,
        onFinally: () -> Unit
    ) {

        val isEmailValid = validator.isEmailValid(email)
        val isOnline = ConnectivityHandler(context).isNetworkConnected()

        // Connectivity is checked before email validity, so an offline device with an invalid
        // email only gets the no-internet message.
        if (isEmailValid && isOnline) {
            changePassword(email, successRequestPassword, displayErrorServerEmailMessage, onFinally)
        } else if (!isOnline) {
            displayErrorMessage.invoke(R.string.no_internet_connection)
        } else if (!isEmailValid) {
            displayErrorEmailMessage.invoke()
        }
    }

    private fun changePassword(
        email: String,
        onComplete: () -> Unit,
        onError: (Int, Boolean) -> Unit,
        onFinally: () -> Unit
    ) {
        val disposable: Disposable = forgotPasswordService.resetPassword(email)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onFinally.invoke() }
            .subscribe({

                onComplete.invoke()
            }, {
                logError(it)

                // A response code of 0 passes a string resource with true. Any other code passes
                // NONEXISTENT_EMAIL_SERVER_CODE with false, so the Int is a resource id in one
                // case and a status code in the other.
                if ((it as ApiBaseService.RefreshException).response.code() == SERVER_CONNECTION_PROBLEM) {
                    onError.invoke(R.string.no_server_connection, true)
                } else {
                    onError.invoke(NONEXISTENT_EMAIL_SERVER_CODE, false)
                }
            })
        // The subscription is held in the presenter's inherited disposables alongside its other
        // subscriptions.
        disposables.add(disposable)
    }


}
