/*
 * Fetches dashboard values through a Retrofit proxy built by initService at version 4.1. It
 * chooses between two GET overloads on the same endpoint depending on whether coordinates are
 * given.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.factory.SafeIso8601DateParsingStrategyGsonFactory
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

class DashboardServiceImpl(
    private val service: Api = initService(
        Api::class.java,
        gson = SafeIso8601DateParsingStrategyGsonFactory().createGson(),
        version = "4.1"
    )
) : DashboardService {

    /**
     * Null coordinates select the overload with no query parameters, so no latitude or longitude
     * is sent at all, rather than empty values.
     */
    override fun getDashboardValues(locationCoordinates: LocationCoordinates?) =
        if (locationCoordinates == null) getDashboardValues() else getDashboardValuesWithLocation(locationCoordinates)

    private fun getDashboardValues() =
        service.getDashboardValues()

    private fun getDashboardValuesWithLocation(locationCoordinates: LocationCoordinates) =
        service.getDashboardValues(locationCoordinates.getLatitudeString(), locationCoordinates.getLongitudeString())

    interface Api {
        @GET("GetDashboardValues")
        fun getDashboardValues(): Single<DashboardResponse>

        @GET("GetDashboardValues")
        fun getDashboardValues(@Query("latitude") lat: String, @Query("longitude") lng: String): Single<DashboardResponse>
    }

    /**
     * Coordinates go out as Double.toString text, so 51.5 is sent as 51.5 and a whole number such
     * as 10 is sent as 10.0.
     */
    private fun LocationCoordinates.getLatitudeString() =
        this.latitude.toString()

    private fun LocationCoordinates.getLongitudeString() =
        this.longitude.toString()

}
