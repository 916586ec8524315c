/*
 * Declares location access: a cached last fix, a one-shot location Single, and permission and
 * enabled flags.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import io.reactivex.Single

interface LocationProvider {

    val lastKnownLocation: LocationCoordinates?
    val locationSingle: Single<LocationCoordinates>
    val hasLastKnownLocation: Boolean
    val hasForegroundLocationPermission: Boolean
    val hasBackgroundLocationPermission: Boolean

    val isEnabled: Boolean
}

/**
 * Internal, so implementations in this module share the 5,000 ms capture timeout and the log tag.
 */
internal const val LOCATION_CAPTURING_TIMEOUT_MS = 5_000L
internal const val LOCATION_CAPTURING_FASTEST_INTERVAL = 1L
internal const val LOG_TAG = "LocationProvider"
