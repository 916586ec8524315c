/*
 * Supplies the device position as an Rx Single built once per provider instance. Each subscription
 * first checks that location mode is on, then asks the fused client for its last known fix and, if
 * that errors, requests one fresh high-accuracy update. The whole chain is bounded by a timeout,
 * and each successful result is written to the location cache. share() plus firstOrError() lets
 * subscribers that arrive while a lookup is in flight reuse it instead of starting another. The
 * same cache backs lastKnownLocation, so it reflects what this class last stored there.
 */
package com.obmetia.a3m_filtrete_android.shared.provider

import android.content.Context
import android.location.Location
import android.os.Looper
import com.obmetia.a3m_filtrete_android.data.cache.CurrentLocationCache
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.shared.extensions.hasFineLocationPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationBackgroundPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class LocationProviderImpl(
    private val context: Context,
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val locationCache: CurrentLocationCache
) : LocationCallback(), LocationProvider {

    /**
     * Limits the request to one fix, so the client stops delivering after the first result.
     */
    private val locationRequest: LocationRequest = LocationRequest().apply {
        numUpdates = 1
        interval = LOCATION_CAPTURING_TIMEOUT_MS
        fastestInterval = LOCATION_CAPTURING_FASTEST_INTERVAL
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * The chain is assembled at construction but does nothing until subscribed;
     * requestCurrentLocation() is called here only to build its lazy Single. When the timeout
     * fires it disposes the upstream, which removes any pending update request.
     */
    private val currentLocationSharedSingle: Single<LocationCoordinates> =
            checkLocationService()
                    .andThen(requestLastKnownLocation().onErrorResumeNext(requestCurrentLocation()))
                    .timeout(LOCATION_CAPTURING_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .doOnError { logError(it, "Failed to get Location", LOG_TAG) }
                    .doOnSuccess { locationCache.setDefault(it) }
                    .toObservable()
                    .share()
                    .firstOrError()

    override val locationSingle: Single<LocationCoordinates>
        get() = currentLocationSharedSingle

    override val isEnabled: Boolean
        get() = context.isLocationModeOn()

    override val hasForegroundLocationPermission: Boolean
        get() = context.hasFineLocationPermission()

    override val hasBackgroundLocationPermission: Boolean
        get() = context.hasLocationBackgroundPermission()

    override val lastKnownLocation: LocationCoordinates?
        get() = locationCache.getDefault()

    /**
     * Reads only the cache, not the fused client.
     */
    override val hasLastKnownLocation: Boolean
        get() = lastKnownLocation != null

    fun requestCurrentLocation(): Single<LocationCoordinates> =
            Single.create<LocationResult> { e ->
                val locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult?) {
                        // Ignores results that arrive after the subscriber has disposed, such as
                        // after the timeout fired.
                        if (e.isDisposed)
                            return

                        if (locationResult == null || locationResult.lastLocation == null) {
                            e.onError(NullPointerException("LocationResult is null"))
                        } else {
                            e.onSuccess(locationResult)
                        }
                    }
                }
                // Registered before the request so that any dispose, including one from the outer
                // timeout, unregisters this callback.
                e.setCancellable { fusedLocationProviderClient.removeLocationUpdates(locationCallback) }
                // Callbacks run on the main thread.
                fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            }.map {
                // lastLocation was already checked non-null in the callback before success was
                // emitted.
                it.lastLocation.run { this.toCoordinates() }
            }.doOnSuccess { log("successfully captured current location", LOG_TAG) }
                    .doOnError { log("failed to capture current location", LOG_TAG) }

    private fun checkLocationService() =
            Completable.defer {
                // Evaluated at each subscription through defer, not once when the shared Single is
                // built.
                if (isEnabled) {
                    Completable.complete()
                } else {
                    Completable.error(IllegalStateException("Gps must be enable"))
                }
            }

    @SuppressWarnings("MissingPermission", "PermissionMissingOnElectionApi")
    fun requestLastKnownLocation(): Single<LocationCoordinates> =
            Single.create<Location>{ e ->
                fusedLocationProviderClient.lastLocation
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val result = task.result
                                // A successful task can still carry no location; erroring here
                                // makes the shared chain fall back to a fresh update.
                                if (result == null) e.onError(NullPointerException("No last known location"))
                                else e.onSuccess(result)
                            } else {
                                e.onError(task.exception ?: Exception("Failed to get known location"))
                            }
                        }
            }
            .map { LocationCoordinates(it.latitude, it.longitude) }
            .doOnSuccess { log("last known location found", LOG_TAG) }
            .doOnError { log("no last known location found", LOG_TAG) }

    /**
     * Keeps only latitude and longitude.
     */
    private fun Location.toCoordinates(): LocationCoordinates = LocationCoordinates(latitude, longitude)

}
