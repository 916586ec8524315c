/*
 * Finds one device of a given family that is not in the known list, and reports its address to a
 * single listener. startScan first runs a low-latency scan filtered on the family's service UUID.
 * If nothing is reported within 60 seconds, it switches to an unfiltered scan, which stops after
 * 180 seconds and reports null. Every delayed step is posted with SCAN_TOKEN so forceStopScan can
 * cancel it, and isScanning guards each stop. The listener is cleared by forceStopScan, so it must
 * be set again before each scan.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.ParcelUuid

import androidx.core.os.HandlerCompat

import com.obmetia.a3m_filtrete_android.ble.BaseBleScanner
import com.obmetia.a3m_filtrete_android.ble.BleDeviceFamily
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError
import com.obmetia.lib.utils.extensions.require

/**
 * Constants
 */
private const val SCAN_TOKEN = "SCAN_TOKEN"
private const val FILTERED_SCANNING_TIMEOUT = 60000L
private const val NOT_FILTERED_SCANNING_TIMEOUT = 180000L
private const val TAG = "RapBleScanner"

interface RapBleScanner : BaseBleScanner {

    fun startScan()
    fun setListener(listener: Listener)
    fun removeListener()

    interface Listener {
        // Receives null when no device was found in time or the scan failed; isBonded reflects the
        // device's bond state at discovery.
        fun onScanResult(macAddress: String?, isBonded: Boolean = false)
        fun onBluetoothOff()
    }
}

class RapBleScannerImpl(
    private val deviceFamily: BleDeviceFamily,
    private val bluetoothManager: BluetoothManager,
    private val handler: Handler = Handler()
) : RapBleScanner, ScanCallback() {
    private val listOfKnownDevices: ArrayList<String> = arrayListOf()
    private var isScanning = false
    private var scanResultListener: RapBleScanner.Listener? = null

    override fun startScan() {
        log("Starting scan", TAG)
        scanResultListener.require("The setListener method should be called first")

        // The LE scanner is null while Bluetooth is off, so the listener is told instead of a scan
        // being started.
        if (bluetoothScanner == null) {
            scanResultListener?.onBluetoothOff()
            return
        }

        startFilteredScan()
    }

    private val bluetoothLeAdapter: BluetoothAdapter?
        get() = bluetoothManager.adapter
    private val bluetoothScanner: BluetoothLeScanner?
        get() = bluetoothLeAdapter?.bluetoothLeScanner

    override fun setListener(listener: RapBleScanner.Listener) {
        log("Setting listener", TAG)
        this.scanResultListener = listener
    }

    override fun removeListener() {
        log("Removing listener", TAG)
        this.scanResultListener = null
    }

    override fun addKnownSensor(macAddress: String) {
        log("Adding know sensors", TAG)
        listOfKnownDevices.add(macAddress)
    }

    override fun clearKnownSensors() {
        log("Clearing know sensors", TAG)
        listOfKnownDevices.clear()
    }

    override fun forceStopScan() {
        log("Stopping scan", TAG)
        handler.removeCallbacksAndMessages(SCAN_TOKEN)

        if (isScanning) {
            log("Removing scan callback", TAG)
            bluetoothScanner?.stopScan(this)
            isScanning = false
        }

        scanResultListener = null
    }

    private fun isAKnownSensor(address: String) =
        listOfKnownDevices.contains(address)

    private fun startNotFilteredScan() {
        log("Starting not filtered scan ${deviceFamily.name}", TAG)

        // Unlike the filtered path, this sets isScanning even when the scanner is null, so the
        // timeout still fires and reports null.
        isScanning = true

        bluetoothScanner?.let {
            it.startScan(this)
        }

        HandlerCompat.postDelayed(handler, {
            if (isScanning) {
                bluetoothScanner?.stopScan(this)
                isScanning = false
            }

            scanResultListener?.onScanResult(null)
        }, SCAN_TOKEN, NOT_FILTERED_SCANNING_TIMEOUT)
    }

    private fun startFilteredScan() {
        log("Starting filtered scan ${deviceFamily.name}")

        if (bluetoothLeAdapter?.isEnabled == true) {
            isScanning = true
            bluetoothScanner?.let {
                val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(deviceFamily.expectedService)).build()

                it.startScan(mutableListOf(filter),
                             ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                             this)
            }

            // Falls back to a scan without filter when nothing was found in time
            HandlerCompat.postDelayed(handler, {
                if (isScanning) {
                    bluetoothScanner?.stopScan(this)
                    isScanning = false

                    // Falls back only while the filtered scan is still running.
                    startNotFilteredScan()
                }
            }, SCAN_TOKEN, FILTERED_SCANNING_TIMEOUT)

        } else {
            scanResultListener?.onBluetoothOff()
        }
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)

        result?.device?.let { treatScanResult(it) }
    }

    private fun treatScanResult(device: BluetoothDevice) {
        val deviceName = device.name
        // Devices with no name, a name outside the family prefix, or an address added through
        // addKnownSensor are skipped, and the scan keeps running past them.
        if (deviceName != null && deviceFamily.isAnExpectedDevice(deviceName) && !isAKnownSensor(device.address)) {
            log("$deviceFamily device found ${device.name} - ${device.address}")

            // After forceStopScan or a timeout, isScanning is false, so late platform callbacks
            // are only logged.
            if (isScanning) {
                scanResultListener?.onScanResult(
                    macAddress = device.address,
                    isBonded = (device.bondState == BluetoothDevice.BOND_BONDED)
                ) ?: logTerribleError("ScanResultListener is NULL!")

                // Stopping on the first match means each startScan reports at most one device.
                forceStopScan()

            } else {
                log("ScanCallback is null!")
            }
        }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)

        if (isScanning) {
            // The listener hears null only if a scan was active; forceStopScan then cancels the
            // pending timeout and clears the listener.
            scanResultListener?.onScanResult(null)
        }

        forceStopScan()

        // A registration failure only logs a hint; no recovery is attempted.
        if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            if (bluetoothLeAdapter?.isEnabled == true) {
                log("Maybe try to disable and enable the Bluetooth again!")
            }
        }
    }
}
