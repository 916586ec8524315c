package com.obmetia.a3m_filtrete_android.ble

import android.bluetooth.BluetoothDevice

/**
 * This is a more "Lambda" approach of the BLE Scanner
 */
interface LambdaBleScanner : BaseBleScanner {
    /**
     * Each device found is handed to the callback instead of a listener.
     */
    fun startScan(onScanResult: (BluetoothDevice?) -> Unit)
}
