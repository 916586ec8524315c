/*
 * Sends an enrollment code to the repository and maps the outcome onto the view's dialogs. The
 * call runs on the io scheduler and delivers on the main thread. Loading is hidden after either
 * outcome, and success shows the success alert.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll

import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository.HvacProRepository
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

import retrofit2.HttpException

class EnrollHVACProPresenter(
    private val view: EnrollHVACProContract.View,
    private val hvacProRepository: HvacProRepository
) : DisposablePresenter(), EnrollHVACProContract.Presenter {
    override fun enroll(code: String) {
        view.showLoading()
        addToDisposables(
            hvacProRepository.enrollHvacPro(code.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.hideLoading() }
                .subscribe(
                    { view.showSuccessAlert() },
                    { error ->
                        if (error is HttpException && error.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                            // Only HTTP 400 responses are parsed for a reason code. Other failures
                            // show the generic error and are logged. A missing error body is
                            // passed to ErrorResponse.create as null.
                            treatHttpExceptionErrorResponse(ErrorResponse.create(error.response()?.errorBody()))
                        } else {
                            view.showError()
                            logError(error)
                        }
                    }
                )
        )
    }

    override fun retryEnrollment(codeFilled: String, fromInvalidCode: Boolean) {
        // An invalid-code retry clears the fields so a new code can be typed; any other retry
        // resends the same code.
        if (fromInvalidCode) {
            view.clearEditTexts()
        } else {
            enroll(codeFilled)
        }
    }

    private fun treatHttpExceptionErrorResponse(errorResponse: ErrorResponse) {
        // Two reason codes, an empty or invalid code and another pro already enrolled, both lead
        // to the invalid-code dialog. Any other 400 reason shows the generic error.
        when(errorResponse.reasonCode) {
            ErrorResponse.EnrollHVACProReason.EMPTY_OR_INVALID_HVAC_PRO_CODE.code,
            ErrorResponse.EnrollHVACProReason.ANOTHER_HVAC_PRO_ALREADY_ENROLLED.code -> view.showErrorInvalidCode()
            else -> view.showError()
        }
    }
}
