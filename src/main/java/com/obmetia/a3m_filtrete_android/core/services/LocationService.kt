/*
 * Sends location-creation requests and fetches the saved location list through a LocationDataAPI
 * created by initService. Coordinate locations are sent with zip set to null. Zip-code locations
 * carry the zip together with coordinates taken from a LatLng the caller supplies, so both kinds
 * always include latitude and longitude.
 */
package com.obmetia.a3m_filtrete_android.core.services

import com.obmetia.a3m_filtrete_android.core.api.LocationDataAPI
import com.obmetia.a3m_filtrete_android.model.api.CreateLocationRequest
import com.obmetia.a3m_filtrete_android.model.api.CreateLocationResponse
import com.obmetia.a3m_filtrete_android.model.api.GetLocationResponse
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable

class LocationService : ApiBaseService() {
    private val locationsAPI = initService(LocationDataAPI::class.java)

    /**
     * Same request shape as createZipCodeLocation, differing only in the null zip.
     */
    fun createLatLongLocation(locationLabel: String, latitude: Double, longitude: Double): Observable<CreateLocationResponse> =
        locationsAPI.createLocation(
            CreateLocationRequest(
                locationLabel = locationLabel,
                latitude = latitude,
                longitude = longitude,
                zip = null))

    fun createZipCodeLocation(locationLabel: String, zip: String, latLng: LatLng): Observable<CreateLocationResponse> =
        locationsAPI.createLocation(
            CreateLocationRequest(
                locationLabel = locationLabel,
                latitude = latLng.latitude,
                longitude = latLng.longitude,
                zip = zip))

    fun getLocations(): Observable<List<GetLocationResponse>> =
        locationsAPI.getLocationList()
}
