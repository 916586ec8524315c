/*
 * Runs a BLE scan with default settings and no system filter, then keeps only results whose device
 * name contains "Filtrete", ignoring case, and forwards those devices to scanCallback. The same
 * bleScannerCallback object is used to start and to stop the scan.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Build
import androidx.annotation.RequiresApi

import com.obmetia.a3m_filtrete_android.util.log

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class NotFilteredBluetoothScanner(
    override val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter(),
    override val scanCallback: (BluetoothDevice) -> Unit
) : BluetoothScanner {
    private val enabled get() = bluetoothAdapter?.isEnabled ?: false

    override fun startScan() {
        if (!enabled) {
            log("Bluetooth is disabled", "[BLE]")
            return
        }

        log("Start scanning for new ones", "[BLE]")

        // No filter list or settings are passed, so every nearby advertiser reaches the callback
        // and has to be screened in code.
        bluetoothAdapter?.bluetoothLeScanner?.startScan(bleScannerCallback)
    }

    override fun stopScan() {
        log("Stop scanning", "[BLE]")
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(bleScannerCallback)
    }

    private val bleScannerCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            log(
                "Scan result callbackType ${callbackType}, device: ${result.device}",
                "[BLE]"
            )
            val deviceName = result.device?.name
            // The == true comparison drops devices whose name is null, such as an advertiser that
            // reports no name, so those devices are never forwarded.
            if (deviceName?.contains("Filtrete", ignoreCase = true) == true) {
                log("Filtrete device found", "[BLE]")
                scanCallback(result.device)
            }
            super.onScanResult(callbackType, result)
        }
    }
}
