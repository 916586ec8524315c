/*
 * Declares the Retrofit endpoints for email login, checking for a social account, social login,
 * logout and token refresh. Every call but refresh is a form-encoded POST returned as an RxJava
 * Observable. Refresh returns a Call instead, and the caller decides when to run it.
 */
package com.obmetia.a3m_filtrete_android.login

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginApi {

    /**
     * The result is wrapped in Response so callers can read the HTTP status and headers, not only
     * the parsed body.
     */
    @FormUrlEncoded
    @POST("Login")
    fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): Observable<Response<LoginResponse>>

    @FormUrlEncoded
    @POST("SocialUserExists")
    fun socialUserExists(
        @Field("email") email: String
    ): Observable<SocialUserExistsResponse>

    @FormUrlEncoded
    @POST("SocialLogin")
    fun socialLogin(
        @Field("email") email: String,
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("picture") picture: String,
        @Field("emailMonthlyReport") emailMonthlyReport: Boolean?,
        @Field("emailBrandUpdates") emailBrandUpdates: Boolean?
    ): Observable<LoginResponse>

    @FormUrlEncoded
    @POST("Logout")
    fun logout(@Field("loggedOut") loggedOut: Boolean): Observable<Unit>

    /**
     * This is not form-encoded, so the refresh token travels only as a request header.
     */
    @POST("RefreshToken")
    fun refreshToken(@Header("refreshToken") refreshToken: String?): Call<LoginResponse>
}
