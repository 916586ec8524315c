/*
 * Declares the Retrofit service for two backend calls keyed by filter ID. A form-encoded POST
 * submits the authorization code, client ID, redirect URI and PKCE verifier, and a GET fetches an
 * access token. Both calls emit the full HTTP Response.
 */
package com.obmetia.a3m_filtrete_android.amazon

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AmazonAPI {

    @FormUrlEncoded
    @POST("LinkDRSDevice")
    fun linkDRSDevice(
        @Field("filterID")      filterID: String,
        @Field("authCode")      authCode: String,
        @Field("clientID")      clientID: String,
        @Field("redirectURI")   redirectID: String,
        @Field("codeVerifier")  codeVerifier: String
    ) : Observable<Response<AmazonResponseDRS>>

    @GET("GetDRSAccessToken")
    fun getDRSAccessToken(@Query("filterID") filterID: String) : Observable<Response<AmazonResponseAccessTokenDRS>>
}
