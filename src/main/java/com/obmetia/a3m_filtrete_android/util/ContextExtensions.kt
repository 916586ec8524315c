/*
 * Extension functions on Context that check permissions, location mode and network state, fetch
 * system services, show toasts and resolve colors. Each call stands alone, and none keeps state
 * between calls.
 */
package com.obmetia.a3m_filtrete_android.util

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import android.widget.Toast

fun Context.hasFineLocationPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

/**
 * Only fine location is checked, so an app granted coarse location alone gets false here.
 */
fun Context.hasLocationPermission(): Boolean = hasFineLocationPermission()

/**
 * A missing setting is read as LOCATION_MODE_OFF, so it counts as location being off.
 */
fun Context.isLocationModeOn() = Settings.Secure.getInt(
    contentResolver,
    Settings.Secure.LOCATION_MODE,
    Settings.Secure.LOCATION_MODE_OFF
) != Settings.Secure.LOCATION_MODE_OFF

fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, text, duration).show()
}

fun Context.getColorCompat(@ColorRes colorId: Int) = ContextCompat.getColor(this, colorId)

fun Context.hasCameraPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED

/**
 * True whenever some active network is reported, without checking that it can actually reach the
 * internet.
 */
@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null

fun Context.getBluetoothAdapter(): BluetoothAdapter =
        (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
