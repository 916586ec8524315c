/*
 * Declares a form-encoded POST to SignUp that carries the email, the password and two
 * email-preference flags, and delivers the parsed reply as an Observable<SignupResponse>.
 */
package com.obmetia.a3m_filtrete_android.signup

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SignUpApi {

    @FormUrlEncoded
    @POST("SignUp")
    fun signUp(@Field("email") email: String,
               @Field("password") password: String,
               @Field("emailMonthlyReport") emailMonthlyReport: Boolean,
               @Field("emailBrandUpdates") emailBrandUpdates: Boolean): Observable<SignupResponse>


}
