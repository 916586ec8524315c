/*
 * Builds an AmazonAPI client through the base service and forwards the DRS link and access-token
 * calls, returning Retrofit responses as Observables so callers pick threads.
 */
package com.obmetia.a3m_filtrete_android.amazon

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import io.reactivex.Observable
import retrofit2.Response

/**
 * Service used to link filters with amazon API calls
 */
class AmazonService : ApiBaseService(){

    private val amazonAPI: AmazonAPI = initService(AmazonAPI::class.java)

    /**
     * Non-2xx replies arrive as a Response rather than an error, so callers must check its status.
     */
    fun linkDRSDevice(
        filterID: String,
        authCode: String,
        clientID: String,
        redirectID: String,
        codeVerifier: String
    ): Observable<Response<AmazonResponseDRS>> {
        return amazonAPI.linkDRSDevice(filterID, authCode, clientID, redirectID, codeVerifier)
    }

    fun getDRSAccessToken(filterID: String): Observable<Response<AmazonResponseAccessTokenDRS>> {
        return amazonAPI.getDRSAccessToken(filterID)
    }
}
