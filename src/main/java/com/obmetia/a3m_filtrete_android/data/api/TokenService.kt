/*
 * Declares token refresh, which returns the raw Retrofit Response so callers can inspect the HTTP
 * status.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import io.reactivex.Single
import retrofit2.Response

interface TokenService {

    fun refreshToken(token: String): Single<Response<LoginResponse>>
}
