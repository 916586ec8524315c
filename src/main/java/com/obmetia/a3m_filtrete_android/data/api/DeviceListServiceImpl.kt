/*
 * Requests the device list from a Retrofit proxy built by initService at version 4.1. It attaches
 * an optional AppID header and sends the three boolean filters as query parameters.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.factory.SafeIso8601DateParsingStrategyGsonFactory
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceListResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * appId defaults to null, and Retrofit omits a header whose value is null, so the default sends no
 * AppID header.
 */
class DeviceListServiceImpl(
    private val service: Api = initService(
        Api::class.java,
        gson = SafeIso8601DateParsingStrategyGsonFactory().createGson(),
        version = "4.1"
    ),
    private val appId: String? = null
) : DeviceListService {

    /**
     * The flags pass through unchanged, in the order the Api declares them.
     */
    override fun getDeviceList(filterDevices: Boolean, indoorDevices: Boolean, outdoorDevices: Boolean) =
        service.getDeviceList(appId, filterDevices, indoorDevices, outdoorDevices)

    interface Api {
        @GET("GetDeviceList")
        fun getDeviceList(
            @Header("AppID") appId: String?,
            @Query("filterDevices") filterDevices: Boolean,
            @Query("indoorDevices") indoorDevices: Boolean,
            @Query("outdoorDevices") outdoorDevices: Boolean
        ): Single<DeviceListResponse>
    }

}
