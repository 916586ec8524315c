/*
 * Keeps the BLE sensor handlers found by scanning and those built for stored filters, and lets
 * only one newly found device connect at a time. A scan result for an unseen address creates a
 * handler, records it in searchSensorList and queues it in sensorList. consumeSensorList then
 * connects queued handlers one by one, using waitingQueue as a lock. An IDLE status moves on to
 * the next handler, while CONNECTED drops the rest of the queue. Known filters from
 * FilterDeviceRepository get handlers in knownSensorList and are told to reconnect. Scanning and
 * reconnection both need the adapter from the scanner that startSearchSensors creates.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build

import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status.CONNECTED
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status.IDLE
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.util.log

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean

object BluetoothLeState {

    private const val TAG = "[BLE]"
    private const val ANDROID_OREO_8_1 = 27
    /**
     * Set by startSearchSensors; onFoundDevice and searchForKnownFilters do nothing while its
     * adapter is unavailable.
     */
    private var bluetoothScanner: BluetoothScanner? = null
    /**
     * FIFO of handlers waiting for a connection attempt; consumeSensorList removes one per
     * attempt.
     */
    private val sensorList = LinkedBlockingQueue<BluetoothLeHandler>()
    /**
     * Handlers for devices found by scanning, keyed by MAC address; pairing calls only look here.
     */
    private val searchSensorList = linkedMapOf<String, BluetoothLeHandler>()
    /**
     * Handlers for filters stored in the repository, keyed by MAC address.
     */
    private val knownSensorList = linkedMapOf<String, BluetoothLeHandler>()
    /**
     * True while a handler from sensorList is connecting, so no second connection starts alongside
     * it.
     */
    private val waitingQueue = AtomicBoolean(false)

    /**
     * Passed to every connect call, so each handler publishes sensors ready to pair on this
     * subject.
     */
    var deviceAvailableForPairing: PublishSubject<Sensor> = PublishSubject.create()

    /**
     * True only on a model whose name contains "Pixel XL" running API level 27, which is Android
     * 8.1.
     */
    private fun isExceptionalDeviceToPair(): Boolean {
        return Build.MODEL.isPixelXL() &&
                Build.VERSION.SDK_INT == ANDROID_OREO_8_1
    }

    private fun String.isPixelXL() = contains("Pixel XL")

    /**
     * Disconnects and closes every known handler, then empties the map so searchForKnownFilters
     * builds new ones.
     */
    private fun closeKnownConnections() {
        log("Closing all known connections", TAG)
        knownSensorList.entries.forEach {
            it.value.disconnect()
            it.value.close()
        }
        knownSensorList.clear()
    }

    /**
     * Releases the connection lock and drops every queued handler; the observer below calls it
     * when a handler reports CONNECTED.
     */
    internal fun closeSensorConnections() {
        waitingQueue.set(false)
        sensorList.clear()
    }

    /**
     * Only sensor-type filters are handled; handlers whose sensor deviceId equals filterId are
     * dropped from both maps.
     */
    private fun verifyFilter(
        filterType: String,
        macAddress: String,
        filterId: String,
        msgPrefix: String
    ) {
        if (filterType == FilterType.SENSOR.value) {
            log("$msgPrefix $macAddress", TAG)
            removeFilterFromList(filterId, searchSensorList)
            removeFilterFromList(filterId, knownSensorList)
        }
    }

    private fun removeFilterFromList(
        filterId: String,
        sensorList: MutableMap<String, BluetoothLeHandler>
    ) {
        // Matches are gathered first and removed afterwards, because removing entries while
        // iterating the map's entry set would throw ConcurrentModificationException.
        val sensorsToRemove = mutableMapOf<String, BluetoothLeHandler>()
        sensorList.entries.forEach { entry ->
            if (entry.value.sensor.deviceId == filterId) {
                sensorsToRemove[entry.key] = entry.value
            }
        }
        sensorsToRemove.entries.forEach { entry ->
            sensorList.remove(entry.key)?.disconnect()
        }
    }

    /**
     * Same two-pass removal as removeFilterFromList, but it matches any id in filterIdList and
     * logs each removal.
     */
    private fun deleteFilter(
        sensorList: MutableMap<String, BluetoothLeHandler>,
        filterIdList: List<String>
    ) {
        val sensorsToRemove = mutableMapOf<String, BluetoothLeHandler>()
        sensorList.entries.forEach { entry ->
            if (filterIdList.contains(entry.value.sensor.deviceId)) {
                sensorsToRemove[entry.key] = entry.value
            }
        }
        sensorsToRemove.entries.forEach { entry ->
            log("Sensor has been deleted from service: ${entry.key}", TAG)
            sensorList[entry.key]?.disconnect()
            sensorList.remove(entry.key)
        }
    }

    internal fun consumeSensorList() {
        // On a Pixel XL with Android 8.1 the queue lock is always released before consuming
        if (isExceptionalDeviceToPair()) {
            waitingQueue.set(false)
        }
        // Only a caller that flips the flag from false to true goes on. If two devices are found
        // in quick succession, A starts connecting and B's call finds the flag set and returns.
        // When A reports IDLE, the flag is reset and the recursive call takes B.
        if (waitingQueue.compareAndSet(false, true)) {
            // Nothing is queued, so the lock is released again and the next discovery can start a
            // connection.
            if (sensorList.isEmpty()) {
                log("consumeSensorList: sensorList is empty! Leaving this method now.", TAG)
                waitingQueue.set(false)
                return
            }
            val bluetoothLeHandler = sensorList.take()

            bluetoothLeHandler.connect(
                deviceAvailableForPairing,
                object : Observer<Int> {
                    override fun onNext(bluetoothLeStatus: Int) {
                        // Statuses arrive as enum ordinals. IDLE ends this attempt, frees the lock
                        // and tries the next queued handler, while CONNECTED empties the queue.
                        if (bluetoothLeStatus == IDLE.ordinal) {
                            waitingQueue.set(false)
                            consumeSensorList()
                        } else if (bluetoothLeStatus == CONNECTED.ordinal) {
                            closeSensorConnections()
                        }
                    }

                    override fun onComplete() {
                        log("onComplete", TAG)
                    }

                    override fun onError(e: Throwable) {
                        log("onError", TAG)
                    }

                    override fun onSubscribe(d: Disposable) {
                        log("onSubscribe", TAG)
                    }
                }
            )
        }
    }

    /**
     * Disconnects, closes and forgets every scanned handler, so the same addresses count as new on
     * a later scan.
     */
    fun closeSearchConnections() {
        log("Leaving all past connections", TAG)
        searchSensorList.entries.forEach {
            it.value.disconnect()
            it.value.close()
        }
        searchSensorList.clear()
    }

    /**
     * Clears scanned handlers, then known handlers, then the pending queue and its lock.
     */
    fun dismissAllSensorConnections() {
        closeSearchConnections()
        closeKnownConnections()
        closeSensorConnections()
    }

    fun startSearchSensors(context: Context) {
        // Each call replaces the previous scanner; every device it reports goes to onFoundDevice.
        bluetoothScanner = BluetoothScannerFactory().createBluetoothScanner { device ->
            onFoundDevice(context, device)
        }

        bluetoothScanner?.startScan()
    }

    /**
     * Returns null when the scanner has no adapter, Unit otherwise. A handler is created only for
     * an address absent from both maps while the adapter is enabled, so repeated scan results for
     * one device are ignored.
     */
    private fun onFoundDevice(context: Context, device: BluetoothDevice): Unit? {
        val bluetoothLeHandler = knownSensorList[device.address]
        val searchSensorHandler = searchSensorList[device.address]

        val bluetoothAdapter = bluetoothScanner?.bluetoothAdapter
            ?: return null

        if (bluetoothLeHandler == null &&
            searchSensorHandler == null &&
            bluetoothAdapter.isEnabled
        ) {
            device.log("Found device with MAC address $device and name '${device.name}'", TAG)
            val foundDeviceHandler = BluetoothLeHandler(device.address, context, bluetoothAdapter)
            searchSensorList[device.address] = foundDeviceHandler
            sensorList.put(foundDeviceHandler)
            consumeSensorList()
        }
        return Unit
    }

    /**
     * Drops handlers for the old filter's sensor, if any, and for the new sensor, then rebuilds
     * known handlers from the repository.
     */
    fun replaceSensor(context: Context, oldFilter: FilterDevice, newFilter: NewFilter) {
        oldFilter.sensorFilterValue?.let { verifyFilter(oldFilter.filterType, it.macAddress, oldFilter.filterId, "Removing") }
        verifyFilter(newFilter.filterType.value, newFilter.sensor.macAddress, newFilter.sensor.deviceId, "Adding")
        searchForKnownFilters(context)
    }

    fun searchForKnownFilters(context: Context) {
        log("Searching for known filters, present in the list: ${knownSensorList.keys}", TAG)
        (bluetoothScanner?.bluetoothAdapter)?.let { bluetoothAdapter ->
            FilterDeviceRepository.getAllFilters().forEach { residentializeFilter ->
                log("Checking if sensor ${residentializeFilter.sensorFilterValue?.macAddress} is in the list of known sensors", TAG)
                val sensorFilterValue = residentializeFilter.sensorFilterValue
                val macAddress = residentializeFilter.sensorFilterValue?.macAddress ?: ""
                val bluetoothLeHandler = knownSensorList[macAddress]
                    ?: BluetoothLeHandler(macAddress, context, bluetoothAdapter, residentializeFilter.filterId)
                        .also {
                            knownSensorList[macAddress] = it
                        }

                log("Filter $macAddress found in the list of known filters, reconnecting to it", TAG)

                sensorFilterValue?.let { bluetoothLeHandler.reconnect(it) }
            }
        }
    }

    fun stopSearchSensors() {
        bluetoothScanner?.stopScan()
    }

    fun startPairingTo(address: String, guid: String, deviceAvailableForUploading: PublishSubject<Sensor>) {
        // Only addresses found by the current scan can pair; other addresses are ignored.
        searchSensorList[address]?.pair(guid, deviceAvailableForUploading)
    }

    fun stopPairingWith(address: String) {
        searchSensorList[address]?.unpair()
    }

    fun deleteFilters(filterIdList: List<String>) {
        deleteFilter(searchSensorList, filterIdList)
        deleteFilter(knownSensorList, filterIdList)
    }
}
