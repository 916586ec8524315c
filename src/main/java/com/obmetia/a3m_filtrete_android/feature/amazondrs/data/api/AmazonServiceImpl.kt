/*
 * Implements AmazonService by passing each call unchanged to a Retrofit proxy of the nested Api
 * interface, which initService builds by default. Linking posts a form-encoded body, and the token
 * lookup sends the filter ID as a query parameter. Both return the raw Retrofit Response inside an
 * RxJava Single, so the caller checks the HTTP status.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model.AmazonResponseAccessTokenDRS
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model.AmazonResponseDRS

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A different Api can be passed in place of the initService default.
 */
internal class AmazonServiceImpl(
    private val amazonApi: Api = initService(Api::class.java)
) : AmazonService {

    interface Api {
        /**
         * The Kotlin parameter redirectID is sent under the form field name redirectURI.
         */
        @FormUrlEncoded
        @POST("LinkDRSDevice")
        fun linkDRSDevice(
            @Field("filterID") filterID: String,
            @Field("authCode") authCode: String,
            @Field("clientID") clientID: String,
            @Field("redirectURI") redirectID: String,
            @Field("codeVerifier") codeVerifier: String
        ): Single<Response<AmazonResponseDRS>>

        @GET("GetDRSAccessToken")
        fun getDRSAccessToken(@Query("filterID") filterID: String): Single<Response<AmazonResponseAccessTokenDRS>>
    }

    override fun linkDRSDevice(
        filterID: String,
        authCode: String,
        clientID: String,
        redirectID: String,
        codeVerifier: String
    ): Single<Response<AmazonResponseDRS>> = amazonApi.linkDRSDevice(
        filterID, authCode, clientID, redirectID, codeVerifier
    )

    override fun getDRSAccessToken(filterID: String): Single<Response<AmazonResponseAccessTokenDRS>> = amazonApi.getDRSAccessToken(
        filterID
    )
}
