/*
 * Lists property locations and creates new ones, either from a zip code with optional coordinates
 * or from latitude and longitude alone; each creation emits the new PropertyLocation.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single

interface LocationService {

    fun getLocationList(): Single<List<PropertyLocation>>

    fun createLocationByZipCode(locationLabel: String, zip: String, latLng: LatLng? = null): Single<PropertyLocation>

    fun createLocationByCoordinates(locationLabel: String, latitude: Double, longitude: Double): Single<PropertyLocation>
}
