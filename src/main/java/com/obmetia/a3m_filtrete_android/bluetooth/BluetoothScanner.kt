/*
 * Declares the scanner contract that the two BLE scanner classes implement, plus a helper that
 * names callback types for logging.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanSettings

interface BluetoothScanner {

    fun startScan()

    fun stopScan()

    val bluetoothAdapter: BluetoothAdapter?

    val scanCallback: (BluetoothDevice) -> Unit
}

/**
 * Any int other than ALL_MATCHES or FIRST_MATCH, including an unknown value, maps to the
 * MATCH_LOST label.
 */
internal fun Int.toCallbackType() = when (this) {
    ScanSettings.CALLBACK_TYPE_ALL_MATCHES -> "CALLBACK_TYPE_ALL_MATCHES"
    ScanSettings.CALLBACK_TYPE_FIRST_MATCH -> "CALLBACK_TYPE_FIRST_MATCH"
    else -> "CALLBACK_TYPE_MATCH_LOST"
}
