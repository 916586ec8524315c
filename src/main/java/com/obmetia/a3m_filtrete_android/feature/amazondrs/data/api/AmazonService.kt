/*
 * Declares the backend calls for Amazon DRS: linking a filter's device with an authorization code
 * and PKCE verifier, and fetching a DRS access token by filter ID.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api

import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model.AmazonResponseAccessTokenDRS
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model.AmazonResponseDRS

import io.reactivex.Single

import retrofit2.Response

interface AmazonService {
    fun linkDRSDevice(
        filterID: String,
        authCode: String,
        clientID: String,
        redirectID: String,
        codeVerifier: String
    ): Single<Response<AmazonResponseDRS>>

    fun getDRSAccessToken(filterID: String): Single<Response<AmazonResponseAccessTokenDRS>>
}
