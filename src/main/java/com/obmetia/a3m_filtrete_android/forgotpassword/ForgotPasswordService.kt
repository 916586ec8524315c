/*
 * Wraps a ForgotPasswordApi built once through the inherited initService. It forwards reset
 * requests to that API unchanged and returns the raw Retrofit response stream, so callers can
 * inspect status codes.
 */
package com.obmetia.a3m_filtrete_android.forgotpassword

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService

import io.reactivex.Observable

import retrofit2.Response

class ForgotPasswordService : ApiBaseService() {

    private val forgotPasswordApi: ForgotPasswordApi = initService(ForgotPasswordApi::class.java)

    fun resetPassword(email: String): Observable<Response<ForgotPasswordResponse>> {
        return forgotPasswordApi.resetPassword(email)
    }


}
