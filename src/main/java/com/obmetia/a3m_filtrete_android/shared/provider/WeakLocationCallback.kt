/*
 * Forwards location results and availability changes to a callback held only weakly, so
 * registering this wrapper with the location client does not keep the wrapped callback reachable.
 * Once the wrapped callback is garbage collected, events still arrive here but are silently
 * dropped.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.lang.ref.WeakReference

internal class WeakLocationCallback(locationCallback: LocationCallback) : LocationCallback() {

    private val locationCallbackWeakReference = WeakReference(locationCallback)

    override fun onLocationResult(locationResult: LocationResult?) {
        super.onLocationResult(locationResult)
        locationCallbackWeakReference.get()?.onLocationResult(locationResult)
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
        super.onLocationAvailability(locationAvailability)
        locationCallbackWeakReference.get()?.onLocationAvailability(locationAvailability)
    }
}
