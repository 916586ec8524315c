/*
 * Finds one Bluetooth LE device of the given family and passes it to a listener supplied by the
 * caller. startScan first runs a scan filtered on the family's service UUID. If nothing is
 * accepted within 60 seconds, a delayed task stops that scan and starts an unfiltered one for 180
 * more seconds, after which the listener gets null. Both phases share scanCallback,
 * scanResultListener and the handler token SCAN_TOKEN, and forceStopScan resets all three, so
 * every start calls it first. Devices whose address was registered through addKnownSensor are
 * skipped in either phase.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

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

import com.obmetia.a3m_filtrete_android.ble.BleDeviceFamily
import com.obmetia.a3m_filtrete_android.ble.LambdaBleScanner
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError

/**
 * Phase lengths are in milliseconds: 60 s filtered, then 180 s unfiltered, so a scan that never
 * accepts a device reports null after about four minutes.
 */
private const val FILTERED_SCANNING_TIMEOUT = 60000L
private const val NOT_FILTERED_SCANNING_TIMEOUT = 180000L
/**
 * Every delayed task is posted with this token, so forceStopScan can cancel a pending phase switch
 * or timeout in one call.
 */
private const val SCAN_TOKEN = "SCAN_TOKEN"

class SensorBleScanner(
    private val bluetoothManager: BluetoothManager,
    private val deviceFamily: BleDeviceFamily
) : LambdaBleScanner {
    private fun getBluetoothLeAdapter(): BluetoothAdapter? = bluetoothManager.adapter
    private fun getBluetoothScanner(): BluetoothLeScanner? = getBluetoothLeAdapter()?.bluetoothLeScanner
    private fun isLeScannerAvailable(): Boolean = getBluetoothScanner() != null

    /**
     * Receives the results of the current scan. A new instance is made for each phase and stored
     * in scanCallback, which stopScan needs in order to identify the scan.
     */
    inner class MyScanCallback : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.device?.also { treatScanResult(it) }
        }

        /**
         * A device is accepted only if it has a name the family expects and an address not in the
         * known list. The first accepted device is delivered and ends the scan, because
         * forceStopScan clears the listener and scanCallback. Later results that pass the filters
         * only log.
         */
        private fun treatScanResult(device: BluetoothDevice) {
            if (device.name == null || !deviceFamily.isAnExpectedDevice(device.name)) {
                return
            }

            if (isAKnownSensor(device.address)) {
                return
            }

            log("$deviceFamily device found ${device.name} - ${device.address}")

            if (scanCallback != null) {
                scanResultListener?.invoke(device) ?: logTerribleError("ScanResultListener is NULL!")
                forceStopScan()
            } else {
                log("ScanCallback is null!")
            }
        }

        /**
         * The listener is told before forceStopScan because that call clears it. The error code
         * only adds a log hint, when registration failed while the adapter is on.
         */
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            scanResultListener?.invoke(null)
            forceStopScan()
            when (errorCode) {
                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                    getBluetoothLeAdapter()?.apply {
                        if (isEnabled) {
                            this@MyScanCallback.log("Maybe try to disable and enable the Bluetooth again!")
                        }
                    }
                }
            }
        }
    }

    /**
     * Addresses are compared by exact string match. Duplicates may be added, which does not affect
     * contains.
     */
    private val listOfKnownDevices: ArrayList<String> = arrayListOf()
    private val handler = Handler()
    private var scanCallback: MyScanCallback? = null
    private var scanResultListener: ((BluetoothDevice?) -> Unit)? = null

    /**
     * Any running scan and its pending timer are cancelled first. With no LE scanner the listener
     * gets null at once and nothing starts.
     */
    override fun startScan(onScanResult: (BluetoothDevice?) -> Unit) {
        forceStopScan()
        scanResultListener = onScanResult
        if (!isLeScannerAvailable()) {
            scanResultListener?.invoke(null)
            return
        }
        startFilteredScan()
    }

    private fun startFilteredScan() {
        log("Starting filtered scan ${deviceFamily.name}")
        scanCallback = MyScanCallback()
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        val filters = listOf(
            ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(deviceFamily.expectedService))
                .build()
        )

        try {
            getBluetoothScanner()?.startScan(
                filters,
                settings,
                scanCallback as ScanCallback
            )
        } catch (exception: Exception) {
            logError(exception)
            // The listener is kept in a local because forceStopScan sets scanResultListener to
            // null before it could be called.
            val listener = scanResultListener
            forceStopScan()
            listener?.invoke(null)
            return
        }

        // When the filtered scan times out, fall back to an unfiltered scan
        HandlerCompat.postDelayed(
            handler,
            {
                // If scanCallback was cleared in the meantime, apply is skipped and the elvis
                // returns, so no unfiltered scan starts.
                scanCallback?.apply {
                    try {
                        getBluetoothScanner()?.stopScan(this)
                    } catch (exception: Exception) {
                        this@SensorBleScanner.logError(exception)
                    }
                } ?: return@postDelayed

                startNotFilteredScan()
            },
            SCAN_TOKEN,
            FILTERED_SCANNING_TIMEOUT
        )
    }

    /**
     * This scan has no filters, so every advertising device reaches treatScanResult and only the
     * name check selects the family.
     */
    private fun startNotFilteredScan() {
        log("Starting not filtered scan ${deviceFamily.name}")
        scanCallback = MyScanCallback()
        if (!isLeScannerAvailable()) {
            scanResultListener?.invoke(null)
            return
        }

        try {
            getBluetoothScanner()?.startScan(scanCallback as ScanCallback)
        } catch (exception: Exception) {
            logError(exception)
            val listener = scanResultListener
            forceStopScan()
            listener?.invoke(null)
            return
        }

        HandlerCompat.postDelayed(
            handler,
            {
                scanCallback?.apply {
                    try {
                        getBluetoothScanner()?.stopScan(this)
                    } catch (exception: Exception) {
                        this@SensorBleScanner.logError(exception)
                    }
                }

                // Runs 180 s into this phase if no device was accepted, telling the caller the
                // search found nothing.
                scanResultListener?.invoke(null)
            },
            SCAN_TOKEN,
            NOT_FILTERED_SCANNING_TIMEOUT
        )
    }

    override fun addKnownSensor(macAddress: String) {
        listOfKnownDevices.add(macAddress)
    }

    override fun clearKnownSensors() {
        listOfKnownDevices.clear()
    }

    private fun isAKnownSensor(address: String): Boolean {
        return listOfKnownDevices.contains(address)
    }

    /**
     * Can be called while idle: with no scanCallback, only the token callbacks and the listener
     * are cleared.
     */
    override fun forceStopScan() {
        handler.removeCallbacksAndMessages(SCAN_TOKEN)
        if (scanCallback != null) {
            try {
                getBluetoothScanner()?.stopScan(scanCallback as ScanCallback)
            } catch (exception: Exception) {
                logError(exception)
            }
            scanCallback = null
        }
        scanResultListener = null
    }

    private fun safelyApplyLeScanner(func: (BluetoothLeScanner) -> Unit) {
        try {
            getBluetoothScanner()?.apply(func)
        } catch (exception: Exception) {
            logError(exception)
        }
    }
}
