/*
 * Serves both indoor and outdoor device queries from one GET endpoint, told apart only by the
 * indoorDevice flag. Unlike the other services here, it takes its Gson from
 * OriginalTimeZoneDateParsingStrategyGsonFactory.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.factory.OriginalTimeZoneDateParsingStrategyGsonFactory
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse

import io.reactivex.Single

import java.util.Locale

import retrofit2.http.GET
import retrofit2.http.Query

class DeviceDataValuesServiceImpl(
    private val deviceDataValuesApi: Api = initService(
        Api::class.java,
        gson = OriginalTimeZoneDateParsingStrategyGsonFactory().createGson(),
        version = "4.0"
    )
) : DeviceDataValuesService {

    /**
     * Indoor sends indoorDevice=true and outdoor sends false. The period is the enum name
     * lowercased with the default locale, and deviceId is passed as given.
     */
    override fun getIndoorDataValues(deviceId: String, period: SpeckPeriod) =
        deviceDataValuesApi.getAirQualityDeviceDataValues(true, deviceId, period.name.toLowerCase(Locale.getDefault()))

    override fun getOutdoorDataValues(deviceId: String, period: SpeckPeriod) =
        deviceDataValuesApi.getAirQualityDeviceDataValues(false, deviceId, period.name.toLowerCase(Locale.getDefault()))

    interface Api {
        // The query key is deviceID with a capital ID, which differs from the Kotlin parameter
        // name.
        @GET("GetAirQualityDeviceDataValues")
        fun getAirQualityDeviceDataValues(
            @Query("indoorDevice") indoorDevice: Boolean,
            @Query("deviceID") deviceId: String,
            @Query("period") period: String
        ): Single<DeviceDataValuesResponse>
    }

}
