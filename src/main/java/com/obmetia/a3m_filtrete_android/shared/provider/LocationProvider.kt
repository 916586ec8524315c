package com.obmetia.a3m_filtrete_android.shared.provider

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import io.reactivex.Single

interface LocationProvider {

    /**
     * hasLastKnownLocation reports whether this holds a known value.
     */
    val lastKnownLocation: LocationCoordinates
    val locationSingle: Single<LocationCoordinates>
    val hasLastKnownLocation: Boolean
    val hasForegroundLocationPermission: Boolean
    val hasBackgroundLocationPermission: Boolean

    fun isEnabled(): Boolean
}
