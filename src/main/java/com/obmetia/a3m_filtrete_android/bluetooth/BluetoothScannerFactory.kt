/*
 * Chooses which scanner to build from the device model. A listed set of models gets the unfiltered
 * scanner, and every other model gets the service-filtered one.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.Build

import com.obmetia.a3m_filtrete_android.util.log

class BluetoothScannerFactory {

    private fun isGalaxyEdge(model: String): Boolean =
        model
            .contains("SM-G935") ||
            model.contains("SM-G925") ||
            model.contains("SM-G920")

    /**
     * Reads Build.MODEL on each access. Because the match is by substring, any model string that
     * contains a listed prefix counts, even one with a suffix.
     */
    private val isExceptionalDeviceToFound: Boolean get() = isGalaxyEdge(Build.MODEL)

    fun createBluetoothScanner(onDeviceFound: (BluetoothDevice) -> Unit): BluetoothScanner =
        if (isExceptionalDeviceToFound) {
            log("exceptionalDevice", "[BLE]")
            // Both branches wrap onDeviceFound in a new lambda, so the scanner holds its own
            // function object rather than the caller's reference.
            NotFilteredBluetoothScanner(scanCallback = { onDeviceFound(it) })
        } else {
            log("else device", "[BLE]")
            FilteredBluetoothScanner(scanCallback = { onDeviceFound(it) })
        }
}
