/*
 * Creates and lists property locations through the nested Api, whose instance comes from
 * initService unless the constructor is given one. Both create methods send the same
 * LocationRequest to CreateLocation and differ only in which of zip or coordinates they fill,
 * while the list call is forwarded unchanged.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.LocationRequest
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

class LocationServiceImpl(
    private val locationApi: Api = initService(Api::class.java)
) : LocationService {

    /**
     * Sends the zip together with the coordinates when latLng is present; a null latLng leaves
     * latitude and longitude null in the request.
     */
    override fun createLocationByZipCode(
        locationLabel: String,
        zip: String,
        latLng: LatLng?
    ): Single<PropertyLocation> = locationApi.createLocationProperty(
        LocationRequest(
            locationLabel = locationLabel,
            latitude = latLng?.latitude,
            longitude = latLng?.longitude,
            zip = zip
        )
    )

    /**
     * zip is always null here, so the server receives only the label and the coordinates.
     */
    override fun createLocationByCoordinates(
        locationLabel: String,
        latitude: Double,
        longitude: Double
    ): Single<PropertyLocation> = locationApi.createLocationProperty(
        LocationRequest(
            locationLabel = locationLabel,
            latitude = latitude,
            longitude = longitude,
            zip = null
        )
    )

    override fun getLocationList(): Single<List<PropertyLocation>> = locationApi.getLocationPropertyList()


    interface Api {

        @GET("GetLocationList")
        fun getLocationPropertyList(): Single<List<PropertyLocation>>

        @POST("CreateLocation")
        fun createLocationProperty(
            @Body createLocationRequest: LocationRequest
        ): Single<PropertyLocation>
    }
}
