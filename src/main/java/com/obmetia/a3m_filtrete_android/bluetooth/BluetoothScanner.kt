package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/**
 * Both shown implementations skip scanning when the adapter is null or disabled.
 */
interface BluetoothScanner {

    fun startScan()

    fun stopScan()

    val bluetoothAdapter: BluetoothAdapter?

    val scanCallback: (BluetoothDevice) -> Unit
}
