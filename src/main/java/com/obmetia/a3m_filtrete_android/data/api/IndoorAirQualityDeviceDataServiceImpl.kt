/*
 * Routes both lookups to the single GetIndoorAirQualityDeviceData endpoint and fills exactly one
 * of its two optional query parameters. The default Api is built by initService with a Gson from
 * OriginalTimeZoneDateParsingStrategyGsonFactory and version "4.1".
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.factory.OriginalTimeZoneDateParsingStrategyGsonFactory
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

class IndoorAirQualityDeviceDataServiceImpl(private val indoorAirQualityDataApi: Api = initService(Api::class.java,
    gson = OriginalTimeZoneDateParsingStrategyGsonFactory().createGson(), version = "4.1"),
    private val appId: String? = null) : IndoorAirQualityDeviceDataService {


    override fun getIndoorAirQualityDeviceData(deviceId: String): Single<IndoorAirQualityDeviceDataResponse> = indoorAirQualityDataApi.getAirQualityDeviceDataValues(appId, deviceId)

    /**
     * Passing serialNumber by name leaves deviceId at its null default, and Retrofit drops null
     * query parameters, so the request carries only serialNumber. The deviceId lookup works the
     * same way in reverse.
     */
    override fun getIndoorAirQualityDeviceDataBySerialNumber(serialNumber: String): Single<IndoorAirQualityDeviceDataResponse> = indoorAirQualityDataApi.getAirQualityDeviceDataValues(appId, serialNumber = serialNumber)

    interface Api {
        @GET("GetIndoorAirQualityDeviceData")
        fun getAirQualityDeviceDataValues(@Header("AppID") appId: String?,
                                          @Query("deviceID") deviceId: String? = null,
                                          @Query("serialNumber") serialNumber: String? = null): Single<IndoorAirQualityDeviceDataResponse>
    }
}
