/*
 * Fetches RAP bus info by forwarding to one Retrofit GET on the nested Api. The default Api
 * instance is built by initService with version "4.1", and the result is returned unchanged.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.RapBusInfoResponse
import io.reactivex.Single
import retrofit2.http.GET

class RapServiceImpl(
    private val api: RapServiceImpl.Api = initService(RapServiceImpl.Api::class.java, version = "4.1")
) : RapService {

    interface Api {

        @GET("GetRAPServiceBusInfo")
        fun getRapServiceBusInfo(): Single<RapBusInfoResponse>
    }

    override fun getRapBusInfo(): Single<RapBusInfoResponse> = api.getRapServiceBusInfo()
}
