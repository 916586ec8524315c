/*
 * Supplies a latitude and longitude for geofencing. They come from the fused provider's last known
 * location once it arrives, and from GeofenceFacade.BR_LAT and BR_LON until then. The lookup
 * starts in init and completes asynchronously, so reads made right after construction return the
 * fallback values.
 */
package com.obmetia.a3m_filtrete_android.geofence

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

class LocationGeofenceHandler(val context: Context) {

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    private var location: Location? = null

    val longitude: Double
        get() = location?.longitude ?: GeofenceFacade.BR_LON

    val latitude: Double
        get() = location?.latitude ?: GeofenceFacade.BR_LAT

    init {
        getLastLocation()
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    this.location = location
                }
            }
    }

}
