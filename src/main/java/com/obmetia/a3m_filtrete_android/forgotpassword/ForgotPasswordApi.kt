/*
 * Retrofit contract that posts a form-encoded email field to ResetPassword and emits the raw
 * Response, so callers can check both status and body.
 */
package com.obmetia.a3m_filtrete_android.forgotpassword

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ForgotPasswordApi {
    @FormUrlEncoded
    @POST("ResetPassword")
    fun resetPassword(@Field("email") email: String): Observable<Response<ForgotPasswordResponse>>
}
