/*
 * Fetches app properties through a Retrofit interface built with version 4.2, sending the
 * configured app ID as a header on each request.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.AppPropertiesResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header

class AppPropertiesServiceImpl(
        private val api: Api = initService(Api::class.java, version = "4.2"),
        private val appId: String? = null
) : AppPropertiesService {

    override fun getAppProperties(): Single<AppPropertiesResponse> =
            api.getAppProperties(appId)

    interface Api {

        @GET("GetAppProperties")
        fun getAppProperties(@Header("AppID") appId: String?): Single<AppPropertiesResponse>
    }
}
