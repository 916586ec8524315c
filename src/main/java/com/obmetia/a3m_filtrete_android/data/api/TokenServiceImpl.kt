/*
 * Refreshes a login token by posting to RefreshToken with no body, sending the given token in the
 * refreshToken header along with a fixed Version: 3.0 header. The Response is passed through
 * untouched, so HTTP error statuses arrive as values instead of as errors.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

class TokenServiceImpl(
    private val api: TokenServiceImpl.Api = initService(TokenServiceImpl.Api::class.java)
) : TokenService {

    interface Api {

        @POST("RefreshToken")
        @Headers("Version: 3.0")
        fun refreshToken(@Header("refreshToken") token: String): Single<Response<LoginResponse>>
    }

    override fun refreshToken(token: String): Single<Response<LoginResponse>> =
        api.refreshToken(token)
}
