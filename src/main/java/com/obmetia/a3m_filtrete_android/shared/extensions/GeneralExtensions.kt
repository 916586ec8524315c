package com.obmetia.a3m_filtrete_android.shared.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.ble.rap.models.RapNetwork
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

/**
 * Inflate a provided layout.
 *
 * @param layoutRes The layout to inflate.
 * @return the inflated View.
 */
internal fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * Converts a [Location] into a [LatLng] object using [Location.getLatitude] and [Location.getLongitude];
 */
fun Location.latLng() = LatLng(latitude, longitude)

/**
 * A generic method for figuring out whether the permission requested was granted by the user.  Should
 * only be used when we're expecting a simple "[PackageManager.PERMISSION_GRANTED] / [PackageManager.PERMISSION_DENIED]"
 * result.
 *
 * @return true if the first item in the [IntArray] is [PackageManager.PERMISSION_GRANTED]
 */
fun IntArray.wasPermissionGranted(): Boolean = isNotEmpty() && this[0] == PackageManager.PERMISSION_GRANTED

/**
 * Check if the first permission was granted and, when a second result is present, the second one was denied.
 */
fun IntArray.wasPermissionGrantedOnlyWhileUsing(): Boolean {
    // Grant results follow the order of the requested permissions. [GRANTED] gives true, [GRANTED,
    // DENIED] gives true and [GRANTED, GRANTED] gives false. Results past the second are ignored.
    return if (this.isEmpty()) false
    else if (this.size == 1) this[0] == PackageManager.PERMISSION_GRANTED
    else (this[0] == PackageManager.PERMISSION_GRANTED
            && this[1] == PackageManager.PERMISSION_DENIED)
}

/**
 * Checks whether the [Intent] passed into receiver belongs to the expected broadcast and whether the
 * application context is the [FiltreteApplication].
 *
 * If not, logs an error.
 *
 * @param context The [Context] that was provided to the receiver.
 * @param intent The [Intent] that was provided to the receiver.
 * @param expectedAction The action for which we expect this BroadcastReceiver to have been triggered.
 *
 * @return`true` if the [intent]'s action matches the [expectedAction]; `false` otherwise.
 */
fun BroadcastReceiver.isCorrectBroadcast(context: Context, intent: Intent?, expectedAction: String): Boolean {
    // A foreign application context is logged as a terrible error and returns false, whatever the
    // intent.
    if (context.applicationContext !is FiltreteApplication) {
        logTerribleError("The context isn't Filtrete Application")
    } else {
        // A null intent counts as a mismatch and is logged with a null action.
        if (intent != null && intent.action == expectedAction) {
            // it's the broadcast we're listening for
            return true
        } else {
            logError(
                "BroadcastReceiver triggered with incorrect action: " +
                        "expected=$expectedAction, received=${intent?.action}"
            )
        }
    }
    // something went wrong, so it is not treated as the expected broadcast
    return false
}

/**
 * Remove Shift Mode in bottom Navigation View
 */
fun BottomNavigationView.disableShiftMode() {
    // Every item keeps its label, the selected one as the rest: no shifting.
    labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
    isItemHorizontalTranslationEnabled = false
}

/**
 * Repeats the last item of the List until it matches the desired size
 */
fun <T> List<T>.repeatLastUntil(desiredSize: Int): List<T> {
    require(desiredSize >= 0) { "The desired size must not be 0." }
    require(this.size >= 0) { "This list must not be empty." }

    // A desired size of 1 never needs padding
    // If the size is appropriate (or if it's too big) there's no need to modify
    if (desiredSize == 1 || this.size >= desiredSize) {
        return this
    }
    // An empty list has no last item, so it comes back as an empty copy.
    return this.toMutableList().also { copy ->
        // repeat copying last item until we've reached the desired size
        if (copy.isNotEmpty()) {
            // Example: [a, b] with desiredSize 4 adds two copies of b, giving [a, b, b, b].
            repeat(desiredSize - this.size) {
                copy.add(copy.last())
            }
        }
    }
}

/**
 * Determines if the active network has Wi-Fi, cellular or Ethernet transport.
 *
 * @return `true` if there is an active network using one of these transports; `false` otherwise.
 */
fun ConnectivityManager.isNetworkAvailable(): Boolean {
    // No active network or no capabilities means unavailable.
    val network = activeNetwork ?: return false
    val networkCapabilities = getNetworkCapabilities(network) ?: return false
    // A network with none of these three transports returns false.
    return when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        else -> false
    }
}

/**
 * Map a list of [RapNetwork]s to a list of Simplified [Network]s.
 */
fun List<RapNetwork>.toSimplifiedNetworks(): List<Network> {
    // distinct() drops entries equal to an earlier one and keeps the first-seen order.
    return this.map {
        Network(
            name = it.ssid,
            channel = it.channel,
            type = it.networkType,
            security = it.security
        )
    }.distinct()
}

/**
 * Clears all values stored in these preferences.
 */
fun SharedPreferences.clear() {
    this.edit().clear().apply()
}
