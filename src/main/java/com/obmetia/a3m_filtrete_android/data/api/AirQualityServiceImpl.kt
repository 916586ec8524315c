/*
 * Forwards the historical air-quality request unchanged to a Retrofit interface that sends each
 * argument as a query parameter.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.AirQualityHistoricalDataResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class AirQualityServiceImpl(
    private val api: Api = initService(Api::class.java)
) : AirQualityService {

    override fun getAirQualityHistoricalData(
        deviceType: String,
        deviceId: String?,
        latitude: Double?,
        longitude: Double?,
        serial: String?,
        period: String,
        timestamp: String
    ): Single<AirQualityHistoricalDataResponse> {
        // Arguments are passed by position, so their order must match the Api method's parameters;
        // swapping latitude and longitude would still compile but send the wrong values.
        return api.getAirQualityHistoricalData(deviceType, deviceId, latitude, longitude, serial, period, timestamp)
    }

    interface Api {

        @Headers("Version: 4.0")
        @GET("GetAirQualityHistoricalDataValues")
        fun getAirQualityHistoricalData(
            @Query("deviceType") deviceType: String,
            @Query("deviceID") deviceId: String?,
            @Query("latitude") latitude: Double?,
            @Query("longitude") longitude: Double?,
            @Query("serialNumber") serial: String?,
            @Query("period") period: String,
            @Query("timestamp") timestamp: String
        ): Single<AirQualityHistoricalDataResponse>
    }
}
