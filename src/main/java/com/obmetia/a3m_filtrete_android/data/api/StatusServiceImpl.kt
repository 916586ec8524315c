/*
 * Reads the API status through one Retrofit GET on the nested Api. The default Api instance comes
 * from initService called with version "4.1", and the result is passed through unchanged.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.ApiStatusResponse
import io.reactivex.Single
import retrofit2.http.GET

class StatusServiceImpl(
    private val api: StatusServiceImpl.Api = initService(StatusServiceImpl.Api::class.java, version = "4.1")
) : StatusService {

    interface Api {

        @GET("GetAPIStatus")
        fun getApiStatus(): Single<ApiStatusResponse>
    }

    override fun getApiStatus(): Single<ApiStatusResponse> =
        api.getApiStatus()
}
