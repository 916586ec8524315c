/*
 * Adapts the outdoor air-quality query onto a Retrofit GET built by initService with version 4.0.
 * The Gson comes from SafeIso8601DateParsingStrategyGsonFactory, and the period enum is turned
 * into a lowercase query value.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.factory.SafeIso8601DateParsingStrategyGsonFactory
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse

import io.reactivex.Single

import java.util.Locale

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The Api parameter can be replaced, for example with a stub, while the default builds the real
 * proxy once per instance.
 */
class CurrentLocationOutdoorAirQualityServiceImpl(
    private val deviceDataValuesApi: Api = initService(
        Api::class.java,
        gson = SafeIso8601DateParsingStrategyGsonFactory().createGson(),
        version = "4.0"
    )
) : CurrentLocationOutdoorAirQualityService {

    /**
     * period.name is lowercased with the device's default locale, so a constant named DAY is sent
     * as day; the coordinates are sent as Doubles unchanged.
     */
    override fun getCurrentLocationOutdoorAirQuality(locationCoordinates: LocationCoordinates, period: SpeckPeriod) =
        deviceDataValuesApi.getCurrentLocationOutdoorAirQuality(
            locationCoordinates.latitude,
            locationCoordinates.longitude,
            period.name.toLowerCase(Locale.getDefault())
        )

    interface Api {
        @GET("GetCurrentLocationOutdoorAirQuality")
        fun getCurrentLocationOutdoorAirQuality(
            @Query("latitude") lat: Double,
            @Query("longitude") lng: Double,
            @Query("period") period: String
        ): Single<CurrentOutdoorDeviceResponse>
    }

}
