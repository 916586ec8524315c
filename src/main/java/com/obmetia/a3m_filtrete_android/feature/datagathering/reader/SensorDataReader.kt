/*
 * Coordinates one data-collection round for a list of sensors over Bluetooth LE. collectData
 * normalizes MAC addresses and splits sensors into those whose device type the system already
 * knows (cached) and those still to find, then starts an address-filtered scan. Found sensors move
 * from sensorsToSearch to cachedSensors, either through scan callbacks or through timed or polled
 * device-type checks, and the round ends on timeout or once every sensor is found.
 * handleScanResults then opens one SingleSensorDataReader per cached sensor and reports the rest
 * as not found. Timers and posts all run on the main looper, and disconnect tears everything down.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering.reader

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler

import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.receiver.SensorDataChangedBroadcastReceiver
import com.obmetia.a3m_filtrete_android.feature.datagathering.DataCollectionListener
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollectionCurrentStatus
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.a3m_filtrete_android.shared.extensions.bluetoothAdapter
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationPermission
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.obmetia.lib.utils.extensions.toDefaultUpperCase

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

private const val LOG_TAG = "[SensorCollection]"

/**
 * Polling mode ticks every 4000 ms; takeUntil emits the tick that satisfies it, so ticks 0 through
 * 5 give at most six checks, the last at about 24 s.
 */
private const val POOLING_TIME = 4000L
private const val POOLING_ATTEMPT_MAX = 5L

private const val SCAN_TIMEOUT_IMMEDIATE_JOB_MS = 20000L
private const val SCAN_TIMEOUT_PERIODIC_JOB_MS = 60000L

private const val BLE_CONNECTION_START_DELAY_MS = 5000L

/**
 * A MAC like "aa-bb-cc-dd-ee-ff" is rewritten to "AA:BB:CC:DD:EE:FF", since checkBluetoothAddress
 * accepts only uppercase hex with colons.
 */
private const val INVALID_MAC_ADDRESS_CHAR = '-'
private const val VALID_MAC_ADDRESS_CHAR = ':'

class SensorDataReader(
    private val context: Context,
    private val remoteTroubleshootingTrigger: RemoteTroubleshootingTrigger
) {

    private var dataCollectionListener: DataCollectionListener? = null
    private var sensorsToSearch = mutableListOf<SensorData>()
    private var cachedSensors = mutableListOf<SensorData>()
    private val sensorsConnection = mutableListOf<DisconnectionListener>()
    private val disposables = CompositeDisposable()
    private val mainHandler = Handler(context.mainLooper)
    /**
     * Routes timer and polling callbacks through mainHandler, so they run on the same looper as
     * the delayed connection start.
     */
    private val mainScheduler = Schedulers.from(Executor { mainHandler.post(it) })
    private var scanCallback: ScanCallback? = null
    /**
     * Read once at construction; it picks between the fixed-timeout scan and the polling scan for
     * every later search.
     */
    private val hasLocation = context.hasLocationPermission()

    init {
        // Resets the shared collection status each time a reader is built.
        SensorDataCollectionCurrentStatus.reset()
    }

    fun registerDataCollectionListener(listener: DataCollectionListener) {
        dataCollectionListener = listener
    }

    /**
     * Sensors whose addresses cannot be made valid are dropped. With no sensors left to find, it
     * connects straight away and no searching status is sent.
     */
    fun collectData(sensors: List<SensorData>, isImmediateJob: Boolean) {
        val allSensors =
            sensors.mapNotNull {
                if (BluetoothAdapter.checkBluetoothAddress(it.macAddress)) {
                    it
                } else {
                    val fixedMacAddress =
                        it.macAddress.replace(INVALID_MAC_ADDRESS_CHAR, VALID_MAC_ADDRESS_CHAR)
                            .toDefaultUpperCase()

                    if (BluetoothAdapter.checkBluetoothAddress(fixedMacAddress)) {
                        // Keeps id, battery level and token and swaps in only the corrected
                        // address.
                        SensorData(it.id, fixedMacAddress, it.batteryLevel, it.deviceToken)
                    } else {
                        logTerribleError("Invalid MacAddress: ${it.macAddress}", tag = LOG_TAG)
                        null
                    }
                }
            }

        // The search list is the full list minus the entries already known to the adapter.
        cachedSensors = allSensors.filter { it.isCached() }.toMutableList()
        sensorsToSearch = allSensors.minus(cachedSensors).toMutableList()

        log("Cached sensors: ${cachedSensors.size}", tag = LOG_TAG)
        log("Not cached sensors: ${sensorsToSearch.size}", tag = LOG_TAG)

        if (sensorsToSearch.isNotEmpty()) {
            log("Starting sensor scan", tag = LOG_TAG)

            // Searching status is sent for all sensors, cached ones included, only when a scan is
            // actually needed.
            informSensorsSearchingStatus(allSensors)

            performSearch(isImmediateJob)
        } else {
            log("No sensor to scan", tag = LOG_TAG)

            collectDataFromSensors(cachedSensors)
        }
    }

    @SuppressLint("MissingPermission")
    private fun performSearch(isImmediateJob: Boolean) {
        val settings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()

        val sensorFilters = sensorsToSearch.map {
            ScanFilter.Builder().setDeviceAddress(it.macAddress).build()
        }

        // Each scan result moves its address into the cache. If it empties the search list, the
        // round ends early.
        scanCallback = SensorScanCallback {
            updateCachedSensorsWith(it)
        }
        context.bleScanner?.startScan(sensorFilters, settings, scanCallback)

        if (hasLocation) {
            log("Starting scan with location permission", tag = LOG_TAG)

            val timeout =
                if (isImmediateJob) SCAN_TIMEOUT_IMMEDIATE_JOB_MS else SCAN_TIMEOUT_PERIODIC_JOB_MS

            // Fires after 20 s for immediate jobs or 60 s for periodic ones. An early finish
            // clears disposables, which disposes this timer before doOnSuccess, and doFinally
            // still stops the scan on dispose.
            disposables.add(Single.timer(timeout, TimeUnit.MILLISECONDS, mainScheduler)
                .doOnSuccess {
                    updateCachedSensors()
                    handleScanResults()
                }
                .doFinally { stopBleScan() }
                .subscribe())
        } else {
            log("Starting scan without location permission", tag = LOG_TAG)

            // Each tick re-checks device types rather than waiting on scan callbacks. It completes
            // after the sixth tick or once nothing is left to search.
            disposables.add(Observable.interval(POOLING_TIME, TimeUnit.MILLISECONDS, mainScheduler)
                .takeUntil(Predicate { it >= POOLING_ATTEMPT_MAX || sensorsToSearch.isEmpty() })
                .doOnNext {
                    updateCachedSensors()
                }
                .doOnComplete {
                    handleScanResults()
                }
                .doFinally { stopBleScan() }
                .subscribe())
        }
    }

    /**
     * Moves every pending sensor whose device type is now known into the cache and reports each as
     * found. When none remain, the round ends without waiting for the timer.
     */
    private fun updateCachedSensors() {
        val newlyCachedSensors = sensorsToSearch.filter { it.isCached() }

        if (newlyCachedSensors.isNotEmpty()) {
            log("Added to cache ${newlyCachedSensors.size} sensors", tag = LOG_TAG)

            newlyCachedSensors.forEach {
                log("Added to cache: ${it.macAddress}", tag = LOG_TAG)
                remoteTroubleshootingTrigger.sensorFound(it.macAddress)
            }

            cachedSensors.addAll(newlyCachedSensors)

            sensorsToSearch.removeAll(newlyCachedSensors)
            if (sensorsToSearch.isEmpty()) {
                stopScanAndStartConnection()
            }
        }
    }

    /**
     * Repeated results for an already cached address are ignored. The found trigger fires before
     * the address is matched against the search list.
     */
    private fun updateCachedSensorsWith(macAddress: String) {
        if (cachedSensors.any { it.macAddress == macAddress }) {
            return
        }
        log("Added to cache: $macAddress", tag = LOG_TAG)
        remoteTroubleshootingTrigger.sensorFound(macAddress)

        sensorsToSearch.firstOrNull { it.macAddress == macAddress }?.let {
            cachedSensors.add(it)

            sensorsToSearch.remove(it)

            if (sensorsToSearch.isEmpty()) {
                stopScanAndStartConnection()
            }
        }
    }

    /**
     * Clearing disposables cancels the timer or polling, whose doFinally stops the scan.
     * Connections then start 5000 ms later through mainHandler, a post that disconnect can still
     * cancel.
     */
    private fun stopScanAndStartConnection() {
        log("All sensors are now cached! Stop time out!", tag = LOG_TAG)

        disposables.clear()

        mainHandler.postDelayed(
            { handleScanResults() },
            BLE_CONNECTION_START_DELAY_MS
        )
    }

    /**
     * Reached from timer success, polling completion or the delayed post. Every sensor still left
     * in sensorsToSearch at that point is reported as not found.
     */
    private fun handleScanResults() {
        log("Sensor Scan complete", tag = LOG_TAG)

        collectDataFromSensors(cachedSensors)

        sensorsToSearch.forEach {
            log("Sensor not found = ${it.macAddress}", tag = LOG_TAG)
            informNotFoundStatus(it)
        }
    }

    private fun collectDataFromSensors(sensors: List<SensorData>) {
        sensors.forEach {
            collectDataFromSingleSensor(it)
        }
    }

    /**
     * Matching on MAC in sensorsConnection keeps a second handleScanResults call from opening
     * duplicate connections to the same sensor.
     */
    private fun collectDataFromSingleSensor(sensor: SensorData) {
        if (sensorsConnection.any { it.macAddress == sensor.macAddress }) {
            log("Connection with sensor: ${sensor.macAddress} already started", tag = LOG_TAG)
        } else {
            log("Start connection with sensor: ${sensor.macAddress}", tag = LOG_TAG)

            val singleSensorDataReader =
                SingleSensorDataReader(context, sensor, remoteTroubleshootingTrigger)

            dataCollectionListener?.let {
                // Registered before startReadingData, so the listener is already attached when
                // reading begins.
                singleSensorDataReader.registerDataCollectionListener(it)
            }
            singleSensorDataReader.startReadingData(sensor.deviceToken)
            sensorsConnection.add(singleSensorDataReader)
        }
    }

    fun disconnect() {
        // Drops the pending delayed connection start posted by stopScanAndStartConnection.
        mainHandler.removeCallbacksAndMessages(null)
        stopBleScan()

        sensorsConnection.forEach {
            it.forceDisconnect()
        }

        sensorsConnection.clear()
        // Once disposed, the composite disposes anything added later at once, so timers from a
        // later search on this reader never fire.
        disposables.dispose()
        dataCollectionListener = null
        log("All sensors were disconnected", tag = LOG_TAG)
    }

    @SuppressLint("MissingPermission")
    private fun stopBleScan() {
        scanCallback?.let { callback ->
            if (context.bluetoothAdapterState == BluetoothAdapter.STATE_ON) {
                log("Stopping sensor scan", tag = LOG_TAG)
                context.bleScanner?.stopScan(callback)
            }
        }
        scanCallback = null
    }

    private fun informSensorsSearchingStatus(sensors: List<SensorData>) {
        remoteTroubleshootingTrigger.searchingSensors(sensors.map { it.macAddress })

        sensors.forEach {
            SensorCollectionStatusProvider.registerSearchingSensorStart(it.id)
            // Status is registered and broadcast per sensor id, while the troubleshooting trigger
            // gets the MAC list.
            SensorDataChangedBroadcastReceiver.sendBroadcast(context, it.id, SensorDataChangedBroadcastReceiver.SENSOR_DATA_CHANGED_STATUS_DATA_SEARCHING)
        }
    }

    private fun informNotFoundStatus(sensor: SensorData) {
        // Not-found reporting ends the searching status, broadcasts a connection timeout and
        // notifies the listener by MAC.
        remoteTroubleshootingTrigger.sensorNotFound(sensor.macAddress)

        SensorCollectionStatusProvider.registerSearchingSensorEnd(sensor.id)
        SensorDataChangedBroadcastReceiver.sendBroadcast(
            context,
            sensor.id,
            SensorDataChangedBroadcastReceiver.SENSOR_DATA_CONNECTION_TIME_OUT_STATUS
        )

        dataCollectionListener?.onSensorDataCollectionStatusUpdated(sensor.macAddress)
    }

    // A sensor counts as cached when the system already knows its device type
    private fun SensorData.isCached() =
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // logged and treated as not cached.
            context.bluetoothAdapter.getRemoteDevice(macAddress).type != BluetoothDevice.DEVICE_TYPE_UNKNOWN
        } catch (e: IllegalArgumentException) {
            logTerribleError(e, "Invalid MacAddress: $macAddress")
            false
        }

    /**
     * Forwards the address of every scan result. Scan failures are only logged, so the round still
     * ends through the timer or polling.
     */
    private class SensorScanCallback(
        private val updateCachedSensorsWith: (String) -> Unit
    ) : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.let {
                updateCachedSensorsWith(it.device.address)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)

            logError("Data collection scan failed with error $errorCode", tag = LOG_TAG)
        }
    }

    /**
     * Nullable, for example while Bluetooth is off; the safe calls then skip startScan and
     * stopScan.
     */
    private val Context.bleScanner: BluetoothLeScanner?
        get() = bluetoothAdapter.bluetoothLeScanner

    private val Context.bluetoothAdapterState: Int
        get() = bluetoothAdapter.state
}
