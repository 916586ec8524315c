/*
 * Extension functions on Context check runtime permissions (fine location, background location,
 * camera), report whether location providers or the network are on, and fetch the Bluetooth
 * adapter and colors. They also convert dp to pixels and start the location-settings or dialer
 * screens. Each function stands alone and shares no state, and the two launchers call
 * startActivity on the receiver.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.PhoneNumberUtils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Returns true only for PERMISSION_GRANTED, so a coarse-only grant counts as false.
 */
fun Context.hasFineLocationPermission(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Delegates to the fine-location check, so coarse location alone gives false here too.
 */
fun Context.hasLocationPermission(): Boolean {
    return this.hasFineLocationPermission()
}

fun Context.hasLocationBackgroundPermission(): Boolean {
    // ACCESS_BACKGROUND_LOCATION exists only from Android Q. On older versions the foreground
    // location grant also covered background use, so the fine-location check is used instead.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        this.hasFineLocationPermission()
    }
}

fun Context.isLocationModeOn(): Boolean {
    val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    // True if either the GPS or the network provider is enabled; both off gives false.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}

fun Context.getColorCompat(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Context.hasCameraPermission() : Boolean{
    return ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.getBluetoothAdapter(): BluetoothAdapter {
    val bluetoothManager =
        this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    return bluetoothManager.adapter
}

val Context.bluetoothAdapter: BluetoothAdapter
    @JvmName("bluetoothAdapter") get() = getBluetoothAdapter()

/**
 * Runs the same fine-location grant check as hasFineLocationPermission.
 */
fun Context.isLocationPermissionGranted(): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}

fun Context.goToLocationSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
    startActivity(intent)
}

fun Context.convertDpToPixel(dp: Float): Float {
    val resources = this.resources
    // Scales by densityDpi over the 160 dpi baseline. For example, at 480 dpi the factor is 3, so
    // 10 dp becomes 30 px.
    return dp * (resources.displayMetrics.densityDpi.toFloat() / android.util.DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.dialNumber(phoneNumber: String) {
    // Formatting always follows US conventions, whatever the device locale.
    val countryCode = "US"
    val normalizedPhoneNumber =
        PhoneNumberUtils.normalizeNumber(phoneNumber)
    val formattedPhoneNumber =
        PhoneNumberUtils.formatNumber(
            normalizedPhoneNumber,
            countryCode
        )
    // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, but does not place
    // the call.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data =
        Uri.parse("tel:$formattedPhoneNumber")
    startActivity(intent)
}


fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = this
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // The result comes from the ConnectivityManager extension of the same name.
    return connectivityManager.isNetworkAvailable()
}
