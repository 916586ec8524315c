/*
 * Reports Bluetooth state from the default adapter. A device with no adapter counts as off.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.bluetooth.BluetoothAdapter

/**
 *
 * Useful methods to check Bluetooth status
 *
 */

object BluetoothUtils {

    const val TAG = "[BLE]"

    fun isBluetoothSupported() = BluetoothAdapter.getDefaultAdapter() != null

    fun isBluetoothOn() =
        BluetoothAdapter.getDefaultAdapter().let { it != null && it.isEnabled }
}
