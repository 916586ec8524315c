/*
 * Runs a low-latency BLE scan that the system filters down to advertisers of one service UUID, and
 * passes each matched device to scanCallback. startScan builds the filter and settings anew on
 * each call. stopScan must pass back the same bleScannerCallback instance so the platform can find
 * the scan to end.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.os.ParcelUuid
import androidx.annotation.RequiresApi

import com.obmetia.a3m_filtrete_android.util.log

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class FilteredBluetoothScanner(
    override val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter(),
    override val scanCallback: (BluetoothDevice) -> Unit
) : BluetoothScanner {
    /**
     * Recomputed on every read. A null adapter counts as disabled, so startScan only logs and
     * returns.
     */
    private val enabled get() = bluetoothAdapter?.isEnabled ?: false

    override fun startScan() {
        if (!enabled) {
            log("Bluetooth is disabled", "[BLE]")
            return
        }

        log("Start scanning for new ones", "[BLE]")

        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(BluetoothLeHandler.FILTER_SERVICE)).build()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

        // If bluetoothLeScanner is null, the safe call skips the scan without any log.
        bluetoothAdapter?.bluetoothLeScanner?.startScan(listOf(filter), settings, bleScannerCallback)
    }

    override fun stopScan() {
        log("Stop scanning", "[BLE]")
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(bleScannerCallback)
    }

    private val bleScannerCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            log("Scan result callbackType ${callbackType.toCallbackType()}, device: ${result.device}", "[BLE]")
            // Every result that the filter lets through is forwarded, including repeat results for
            // the same device, because nothing here deduplicates.
            scanCallback(result.device)
            super.onScanResult(callbackType, result)
        }
    }
}
