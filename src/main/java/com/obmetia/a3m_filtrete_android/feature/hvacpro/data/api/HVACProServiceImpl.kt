/*
 * Implements the HVAC pro operations by delegating to a Retrofit interface. Enroll and unenroll
 * wrap the id in a request body sent with PUT, while the lookup is a bare GET. The Retrofit proxy
 * comes from initService with version 4.0 unless an Api is passed in.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProRequest
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.UnenrollHVACProResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * The default is evaluated only when no Api is supplied, so passing an instance skips initService
 * entirely.
 */
class HVACProServiceImpl(
    private val service: Api = initService(Api::class.java, version = "4.0")
) : HVACProService {

    interface Api {
        @PUT("EnrollHVACPro")
        fun enrollHVACPro(@Body request: HVACProRequest): Single<HVACProResponse>

        @PUT("UnenrollHVACPro")
        fun unenrollHVACPro(@Body request: HVACProRequest): Single<UnenrollHVACProResponse>

        @GET("GetHVACPro")
        fun getHVACPro(): Single<HVACProResponse>
    }

    override fun enrollHvacPro(serviceProId: Int): Single<HVACProResponse> {
        return service.enrollHVACPro(HVACProRequest(serviceProId))
    }

    override fun unenrollHvacPro(serviceProId: Int): Single<UnenrollHVACProResponse> {
        return service.unenrollHVACPro(HVACProRequest(serviceProId))
    }

    override fun getHvacPro(): Single<HVACProResponse> {
        return service.getHVACPro()
    }
}
