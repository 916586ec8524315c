/*
 * Checks, requests and reports fine and background location permissions, adapting to whether the
 * device runs Android Q or later. The permission arrays are fixed once when the object loads. On Q
 * and later, allLocationPermissions holds fine then background, so first() and last() pick fine
 * and background; on older devices both pick fine. The check methods query ContextCompat, and the
 * request methods pass the arrays with one shared request code. The grant-result and analytics
 * helpers read the IntArray the system returns for those requests.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.extensions.wasPermissionGrantedOnlyWhileUsing
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

object LocationPermissionUtils {

    const val REQUEST_CODE_LOCATION_PERMISSION = 1

    private val isSdkEqualOrHigherThanQ =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    private val foregroundLocationPermission = arrayOf(
        ACCESS_FINE_LOCATION
    )

    private val allLocationPermissions = if (isSdkEqualOrHigherThanQ) {
        arrayOf(
            ACCESS_FINE_LOCATION,
            ACCESS_BACKGROUND_LOCATION
        )
    } else foregroundLocationPermission

    /**
     * On Q and later only the background permission is checked, not fine location; below Q this
     * falls back to hasAllLocationPermissions, which then checks fine only.
     */
    fun hasLocationPermissionWithoutRestrictions(context: Context): Boolean {
        return if (isSdkEqualOrHigherThanQ) {
            ContextCompat.checkSelfPermission(
                context,
                allLocationPermissions.last()
            ) == PackageManager.PERMISSION_GRANTED
        } else hasAllLocationPermissions(context)
    }

    fun hasForegroundLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            allLocationPermissions.first()
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasAllLocationPermissions(context: Context): Boolean {
        return if (isSdkEqualOrHigherThanQ) {
            ContextCompat.checkSelfPermission(
                context,
                allLocationPermissions.first()
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                context,
                allLocationPermissions.last()
            ) == PackageManager.PERMISSION_GRANTED
        } else ContextCompat.checkSelfPermission(
            context,
            allLocationPermissions.first()
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestAllLocationPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            allLocationPermissions,
            REQUEST_CODE_LOCATION_PERMISSION
        )
    }

    fun requestAllLocationPermissions(fragment: Fragment) {
        fragment.requestPermissions(
            allLocationPermissions,
            REQUEST_CODE_LOCATION_PERMISSION
        )
    }

    fun requestForegroundLocationPermission(fragment: Fragment) {
        fragment.requestPermissions(
            foregroundLocationPermission,
            REQUEST_CODE_LOCATION_PERMISSION
        )
    }

    /**
     * Assumes grantResults follows the order of allLocationPermissions. On Q and later, [GRANTED,
     * DENIED] gives false and [GRANTED, GRANTED] gives true. An empty array, which the system
     * returns when a request is interrupted, gives false.
     */
    fun isAllLocationPermissionsGranted(grantResults: IntArray): Boolean {
        return if (isSdkEqualOrHigherThanQ) {
            grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED && grantResults.last() == PackageManager.PERMISSION_GRANTED
        } else grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns true only on Q or later when fine location is granted and background is not, the
     * while-in-use case; below Q it is always false.
     */
    fun isForegroundLocationPermissionsGranted(context: Context): Boolean {
        return isSdkEqualOrHigherThanQ
                && ContextCompat.checkSelfPermission(
            context,
            allLocationPermissions.first()
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            context,
            allLocationPermissions.last()
        ) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * Reads any false rationale answer as permanent denial, so the result is only meaningful after
     * a request has already been denied.
     */
    fun isLocationPermissionDeniedPermanently(activity: Activity): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            ACCESS_FINE_LOCATION
        )
    }

    fun isLocationPermissionDeniedPermanently(fragment: Fragment): Boolean {
        return !fragment.shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)
    }

    /**
     * Below Q, last() is fine location, so this then asks about fine location.
     */
    fun showRationaleForBackgroundLocation(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            allLocationPermissions.last()
        )
    }

    fun isLocationServiceEnabled(context: Context): Boolean {
        return context.isLocationModeOn()
    }

    fun isLocationServiceDisabled(context: Context): Boolean {
        return context.isLocationModeOn().not()
    }

    /**
     * Requires location mode on plus the check above, which on Q and later means background
     * access.
     */
    fun isLocationAvailable(context: Context): Boolean {
        return isLocationServiceEnabled(context) && hasLocationPermissionWithoutRestrictions(
            context
        )
    }

    /**
     * Triggers location permission result tracking based on the [grantResults] on pairing flow.
     *
     * @param grantResults the permission grant results from the permission request
     * @param analyticsTrigger the analytics trigger for tracking
     */
    fun sendLocationEventAnalytics(
        grantResults: IntArray,
        analyticsTrigger: AnalyticsTrigger
    ) {
        // Uses the same version test as the cached flag. All other results, including every result
        // below Q, go through wasPermissionGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && grantResults.wasPermissionGrantedOnlyWhileUsing()) {
            analyticsTrigger.eventLocationPermissionOnPairingFlowOnlyWhileUsing()
        } else {
            analyticsTrigger.eventLocationPermissionOnPairingFlow(grantResults.wasPermissionGranted())
        }
    }

    enum class PermissionStatus {
        ALLOWED,
        ALLOWED_ONLY_IN_USE,
        DENIED
    }
}
