/*
 * Sends the link request as a POST body to LinkAmazonAccount through a Retrofit interface and
 * returns the parsed response.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class AppLinkingServiceImpl(
        private val api: Api = initService(Api::class.java)
) : AppLinkingService {

    /**
     * No mapping or error handling is added, so failures reach the subscriber unchanged.
     */
    override fun amazonAccountLink(request: AmazonAccountLinkRequest): Single<AmazonAccountLinkResponse> =
            api.amazonAccountLink(request)

    interface Api {

        @Headers("Version: 4.0")
        @POST("LinkAmazonAccount")
        fun amazonAccountLink(@Body request: AmazonAccountLinkRequest): Single<AmazonAccountLinkResponse>
    }
}
