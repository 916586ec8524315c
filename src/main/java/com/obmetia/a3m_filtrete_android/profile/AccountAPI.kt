/*
 * Retrofit service pairing PUT and GET calls for UserInfo and AccountInfo, with each call returned
 * as an RxJava Observable.
 */
package com.obmetia.a3m_filtrete_android.profile

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AccountAPI {
    @PUT("SetUserInfo")
    fun setUserInfo(@Body userInfo: UserInfo): Observable<Any>

    @GET("GetUserInfo")
    fun getUserInfo(): Observable<UserInfo>

    /**
     * Unlike the other calls, this one wraps the result in Response, so the caller can check the
     * HTTP status before reading AccountResponse.
     */
    @PUT("SetAccountInfo")
    fun setAccountInfo(@Body accountInfo: AccountInfo): Observable<Response<AccountResponse>>

    @GET("GetAccountInfo")
    fun getAccountInfo(): Observable<AccountInfo>
}
