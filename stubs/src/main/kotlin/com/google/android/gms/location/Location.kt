// Stands in for Play services' fused location: it answers with the fix a run sets (FusedLocationProviderClient.setLocation).
package com.google.android.gms.location

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import java.util.concurrent.ConcurrentHashMap

object LocationServices {
    @JvmStatic fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient()
    @JvmStatic fun getGeofencingClient(context: Context) = GeofencingClient()
}

class FusedLocationProviderClient internal constructor() {
    val lastLocation: Task<Location> get() = Task(location, null)

    /**
     * The request's settings are ignored, so every fix that is set is sent with no pacing and no
     * stop after numUpdates; fused location paces updates by interval and stops after numUpdates.
     */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        val handler = Handler(looper ?: Looper.myLooper()!!)
        callbacks[callback] = handler
        location?.let { send(callback, handler, it) }
        return Task(null, null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        callbacks.remove(callback)
        return Task(null, null)
    }

    companion object {
        private val callbacks = ConcurrentHashMap<LocationCallback, Handler>()
        @Volatile private var location: Location? = null

        /** Sets the device's current fix (null: none yet); callbacks waiting for updates receive it. */
        @JvmStatic fun setLocation(fix: Location?) {
            location = fix
            fix?.let { callbacks.forEach { (callback, handler) -> send(callback, handler, it) } }
        }

        private fun send(callback: LocationCallback, handler: Handler, fix: Location) =
            handler.post { callback.onLocationResult(LocationResult(fix)) }
    }
}

class LocationRequest {
    var numUpdates = Int.MAX_VALUE
    var interval = 0L
    var fastestInterval = 0L
    var priority = PRIORITY_HIGH_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult?) {}
    open fun onLocationAvailability(locationAvailability: LocationAvailability?) {}
}

class LocationResult internal constructor(val lastLocation: Location)

class LocationAvailability
