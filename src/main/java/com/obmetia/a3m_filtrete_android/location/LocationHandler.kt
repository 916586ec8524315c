package com.obmetia.a3m_filtrete_android.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.util.hasFineLocationPermission

/**
 * Both permission requests use request code 1, which the result callback must match.
 */
class LocationHandler(private val activity: Activity) {

    /**
     * This is resolved at construction, so create the handler only after the activity's onCreate
     * has begun.
     */
    private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * This is lazy, so the application cast runs only when the settings event is tracked.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (activity.applicationContext as FiltreteApplication).mixPanelManager
    }
    /**
     * Check if the location is enabled on your device
     */
    fun isLocationEnabled() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    /**
     * Check permission to use FINE location
     */
    private fun isLocationPermitted() = activity.hasFineLocationPermission()

    /**
     * Check if fine location permission is missing while location is enabled on your phone
     */
    fun isFineLocationDisable(): Boolean = !isLocationPermitted() && isLocationEnabled()

    /**
     * Check if fine location is granted and location is enabled
     */
    fun isLocationAvailable(): Boolean = isLocationPermitted() && isLocationEnabled()

    /**
     * Open dialog to request permission to fine location
     */
    fun requestPermission() = ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1)

    /**
     * Open dialog to request permission to fine location
     */
    fun requestPermissionFragment(fragment: Fragment) =
            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)

    /**
     * Open location source setting
     */
    fun openLocationSettings() {
        // The event is tracked before the app leaves for the system settings screen.
        mixpanelManager.eventSettings()
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
