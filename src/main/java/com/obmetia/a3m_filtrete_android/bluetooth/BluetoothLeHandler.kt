/*
 * Drives one BLE sensor at a fixed address through scripted GATT conversations: discovery, pairing
 * with a device token, clearing that token, and periodic reconnection. Each conversation is a list
 * of step lambdas copied into stepsList. requestNextStep pops the head and runs it, and most steps
 * start one connection, read or write whose callback in this class calls requestNextStep again
 * with the gatt and characteristic it got, so each step receives the previous result. Values read
 * along the way go into the shared sensor, and progress is published as Status ordinals on
 * currentStatusObservable. Steps advance only while currentStatus equals expectedStatus, so a step
 * that sets a final status such as CONNECTED or PAIRED halts the run, and unpair can interrupt a
 * running list at its next callback. pair expects sensor.macAddress to be set already by connect
 * or reconnect.
 */
package com.obmetia.a3m_filtrete_android.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.model.SensorCharacteristic
import com.obmetia.a3m_filtrete_android.model.SensorFilterValue
import com.obmetia.a3m_filtrete_android.notification.LocalNotification
import com.obmetia.a3m_filtrete_android.util.copy
import com.obmetia.a3m_filtrete_android.util.hexToByteArray
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.util.toByteArray
import com.obmetia.a3m_filtrete_android.util.toUuid
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeHandler.Companion.Status

/**
 * The handler is its own BluetoothGattCallback, since connectDevice registers this instance;
 * filterId is only passed to the Sensor constructor.
 */
class BluetoothLeHandler(private val address: String, private val context: Context,
                         private val bluetoothAdapter: BluetoothAdapter, filterId: String = "") : BluetoothGattCallback() {

    companion object {
        private const val TAG = "[BLE]"
        /**
         * Every sensor characteristic except battery level is looked up in this service.
         */
        const val FILTER_SERVICE = "41690000-7276-697A-466C-747253656E73"
        private const val BATTERY_LIFE_SERVICE = "0000180F-0000-1000-8000-00805F9B34FB"
        private const val BLE_RECONNECT = true

        /**
         * Prefixes written before the first and second halves of the device token; pairing and the
         * not-paired reconnect both send the token in two writes, the second started from the
         * first one's write callback.
         */
        private const val COMMAND_WRITE_D_1 = "00001100"
        private const val COMMAND_WRITE_D_2 = "00001101"
        /**
         * Written to the token characteristic by the first cleaning step in place of a token.
         */
        private const val COMMAND_WRITE_D_CLEAR = "0000220000000000000000000000000000000000"

        /**
         * Statuses travel as ordinals in AtomicIntegers and through currentStatusObservable, so
         * reordering or inserting constants changes the integers observers receive.
         */
        enum class Status {
            IDLE, CONNECTING, CONNECTED, RECONNECTING,
            RECONNECTED, PAIRING, PAIRED, UNPAIRING;

            companion object {
                /**
                 * Returns null for an ordinal outside 0..7 instead of throwing, e.g.
                 * fromOrdinal(8) is null.
                 */
                fun fromOrdinal(ordinal: Int): Status? =
                    values().getOrNull(ordinal)
            }
        }

        /**
         * Minutes between status polls in reconnect; read from the build config, nullable, and
         * unwrapped with !! there.
         */
        internal val REPEAT_TIME_IN_MINUTES: Long? = BuildConfig.REPEAT_TIME_SENSOR_SERVICE
    }

    /**
     * Shared record filled by each step that stores a read value; connect, pair and reconnect also
     * set its address, token or upc before starting.
     */
    val sensor = Sensor(filterId)

    private val mixPanelManager: MixpanelManager = (context.applicationContext as FiltreteApplication).mixPanelManager

    /**
     * Emits once a pending interruption is picked up by requestNextStep; unpair waits on its first
     * emission.
     */
    private var waitInterruptionResponse: PublishSubject<AtomicBoolean> = PublishSubject.create()

    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Set by unpair to ask the running list to stop at its next callback; requestNextStep clears
     * it.
     */
    private var isInterruption: AtomicBoolean = AtomicBoolean(false)
    /**
     * Emits currentStatus ordinals after changes; every connect call adds its observer as another
     * subscriber.
     */
    internal var currentStatusObservable: PublishSubject<Int> = PublishSubject.create()

    /**
     * What the running list last reached; set by steps, by releaseBleResources and by the entry
     * points.
     */
    private var currentStatus = AtomicInteger(Status.IDLE.ordinal)
    /**
     * What the running list is meant to be doing; requestNextStep runs a step only while this
     * equals currentStatus.
     */
    internal var expectedStatus = AtomicInteger(Status.IDLE.ordinal)

    /**
     * Holds the reconnect polling subscription; disconnect disposes it and reconnect replaces it
     * once disposed.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()

    private var deviceAvailableForPairing: PublishSubject<Sensor>? = null
    private var deviceAvailableForUploading: PublishSubject<Sensor>? = null

    /**
     * Wall-clock millis of the last STATE_CONNECTED, used for the connection duration reported on
     * disconnection.
     */
    private var timeSensorConnected = 0L

    /**
     * Discovery run started by connect: connect, read VERSION once services are found, store it
     * and read the token, then decide from the token whether the sensor can be paired.
     */
    private val searchStepsList = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>(
        { _, _, _ -> connectDevice(sensor.macAddress) },
        { gatt, _, _ ->
            try { gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.VERSION)) }
            catch (e: Exception) {
                // Any exception from the lookup or the read is logged and the status drops to
                // IDLE; expectedStatus stays CONNECTING, so later callbacks cannot advance this
                // list.
                logError(e, tag = TAG)
                currentStatus.set(Status.IDLE.ordinal)
                currentStatusObservable.onNext(currentStatus.get())
            }
        },
        { gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            // The line above stored the VERSION value passed in by onGattCharacteristicRead; this
            // read's result feeds the last step.
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.TOKEN_CHARACTERISTIC))
        },
        { gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            log("All steps done on ${gatt?.device?.address}\n$sensor", TAG)

            // Both branches set a status other than CONNECTING, so the mismatch with
            // expectedStatus halts any further step.
            if (sensor.isSensorAvailable) {
                log("Sensor is available to pair to", TAG)
                deviceAvailableForPairing?.onNext(sensor)
                currentStatus.set(Status.CONNECTED.ordinal)
                currentStatusObservable.onNext(currentStatus.get())
            } else {
                log("Sensor is not available to pair to", TAG)
                currentStatus.set(Status.IDLE.ordinal)
                currentStatusObservable.onNext(currentStatus.get())
            }
        }
    )

    /**
     * Consumed only by requestNextSampleRateStep, after a battery-level read or the notification
     * descriptor write.
     */
    private val stepsSampleRateList = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>()
    /**
     * The running list: initializeStepsListWith replaces it, reconnect steps append to it, and
     * requestNextStep removes its head.
     */
    private val stepsList = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>()

    /**
     * Pairing run started by pair: send the token in two halves, read back version, lot, SKU and
     * token, then on success read MAC and UPC, set the sensor clock and finish as PAIRED.
     */
    private val pairingStepsList = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>(
        {
            _, _, _ ->
            if (bluetoothAdapter.getRemoteDevice(sensor.macAddress).bondState != BluetoothDevice.BOND_BONDED) {
                // Not bonded: open a fresh connection, and the next step runs from
                // onGattServicesDiscovered.
                connectDevice(sensor.macAddress)
            } else {
                // Already bonded: skip connecting and run the next step at once with no gatt,
                // which is why that step uses the bluetoothGatt field.
                requestNextStep()
            }
        },
        {
            _, _, _ ->
            val cmd = getCharacteristicByUuid(bluetoothGatt!!, SensorCharacteristic.TOKEN_CHARACTERISTIC)
            val sensorToken = sensor.sensorDeviceToken
            log("$COMMAND_WRITE_D_1${sensorToken.substring(0, sensorToken.length / 2)}", TAG)
            // Splits the token at length / 2: a token of 8 hex characters, e.g. AABBCCDD, sends
            // AABB here and CCDD in the next step; with 7 characters the first write gets 3 and
            // the second 4.
            cmd.value = "$COMMAND_WRITE_D_1${sensorToken.substring(0, sensorToken.length / 2)}".hexToByteArray()
            bluetoothGatt?.writeCharacteristic(cmd)
        },
        {
            gatt, _, _ ->
            val cmd = getCharacteristicByUuid(gatt!!, SensorCharacteristic.TOKEN_CHARACTERISTIC)
            val sensorToken = sensor.sensorDeviceToken
            log("$COMMAND_WRITE_D_2${sensorToken.substring(sensorToken.length / 2)}", TAG)
            // Runs from the write callback of the first half and sends the token from index length
            // / 2 to its end.
            cmd.value = "$COMMAND_WRITE_D_2${sensorToken.substring(sensorToken.length / 2)}".hexToByteArray()
            gatt.writeCharacteristic(cmd)
        },
        {
            gatt, _, _ ->
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.VERSION))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.LOT_NUMBER))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.SKU))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.TOKEN_CHARACTERISTIC))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            // If the token read back does not show a paired sensor, no operation is started, so no
            // callback advances the list and the status stays PAIRING.
            if (sensor.isSensorPaired) {
                log("Pairing succeeds well to ${gatt?.device?.address}\n$sensor")
                gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.MAC_ADDRESS))
            } else {
                log("Pairing is not possible to ${gatt?.device?.address}\n$sensor")
            }
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.UPC))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)

            val unixCharacteristic = getCharacteristicByUuid(gatt!!, SensorCharacteristic.UNIX_TIME)
            // Unix time in whole seconds, e.g. 5,250 ms becomes 5; its byte layout comes from the
            // toByteArray helper.
            unixCharacteristic.value = (System.currentTimeMillis() / 1000).toByteArray()
            gatt.writeCharacteristic(unixCharacteristic)
        },
        {
            gatt, _, _ ->
            log("All steps done on ${gatt?.device?.address}\n$sensor", TAG)
            // Reached from the UNIX_TIME write callback; the sensor is emitted before the status
            // changes to PAIRED.
            deviceAvailableForUploading?.onNext(sensor)
            currentStatus.set(Status.PAIRED.ordinal)
            currentStatusObservable.onNext(currentStatus.get())
        }
    )

    /**
     * Clearing run started by executeUnpair: overwrite the token, read it back into the sensor,
     * then go IDLE and disconnect.
     */
    private val cleaningStepsList = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>> (
        {
            _, _, _ ->
            val tokenCharacteristic = getCharacteristicByUuid(bluetoothGatt!!, SensorCharacteristic.TOKEN_CHARACTERISTIC)
            // This first step runs with no gatt argument, so it uses the bluetoothGatt field,
            // which executeUnpair checked to be non-null.
            tokenCharacteristic.value = COMMAND_WRITE_D_CLEAR.hexToByteArray()
            bluetoothGatt?.writeCharacteristic(tokenCharacteristic)
        },
        {
            gatt, _, _ ->
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.TOKEN_CHARACTERISTIC))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)

            log("Cleaning succeeds well to ${gatt?.device?.address}\n$sensor", TAG)
            // disconnect below also disposes the reconnect poll, so later IDLE statuses no longer
            // start a reconnection until reconnect is called again.
            currentStatus.set(Status.IDLE.ordinal)
            currentStatusObservable.onNext(currentStatus.get())
            disconnect()
        }
    )

    /**
     * Reconnection run started by reconnect's poll: connect, read the token, then append follow-up
     * steps chosen from the sensor's state.
     */
    internal val reconnectStepsList = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>(
        {
            _, _, _ ->
            connectDevice(sensor.macAddress)
        },
        {
            gatt, _, _ ->
            log("Reading ${SensorCharacteristic.TOKEN_CHARACTERISTIC.uuid}", TAG)
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.TOKEN_CHARACTERISTIC))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            log("Current sensor status ${gatt?.device?.address}\n$sensor", TAG)

            // The follow-up lists are appended, not swapped in, and start from requestNextStep()
            // with no gatt, so their first steps read bluetoothGatt; the lambdas may name lists
            // declared further down because they run only after construction.
            if (sensor.isSensorPaired) {
                stepsList.addAll(reconnectStepsListSensorPaired)
                requestNextStep()
            } else if (sensor.isSensorAvailable) {
                // An available but unpaired sensor is recorded as power-cycled before the token is
                // re-sent.
                mixPanelManager.eventSensorPowerCycle(sensor.deviceId)
                addStepsToReconnect()
            } else if (sensor.isSensorLocked) {
                addStepsToReconnect()
            } else {
                // Neither paired, available nor locked: disconnect, which also disposes the
                // polling and so ends automatic reconnection.
                log("Sensor isn't available to that user", TAG)
                disconnect()
            }
        }
    )

    /**
     * Queues the token re-send followed by the paired steps, so a sensor that accepts the token
     * goes straight on to time, sample rate and notifications.
     */
    private fun addStepsToReconnect() {
        stepsList.addAll(reconnectStepsListSensorNotPaired)
        stepsList.addAll(reconnectStepsListSensorPaired)
        requestNextStep()
    }

    /**
     * Re-sends the stored token in two halves as pairing does, then reads the token back to check
     * it took.
     */
    private val reconnectStepsListSensorNotPaired = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>(
        {
            _, _, _ ->
            log("Sensor may be available to that user", TAG)
            val tokenCharacteristic = getCharacteristicByUuid(bluetoothGatt!!, SensorCharacteristic.TOKEN_CHARACTERISTIC)
            val sensorToken = sensor.sensorDeviceToken
            log("1st token part: $COMMAND_WRITE_D_1${sensorToken.substring(0, sensorToken.length / 2)}", TAG)
            tokenCharacteristic.value = "$COMMAND_WRITE_D_1${sensorToken.substring(0, sensorToken.length / 2)}".hexToByteArray()
            bluetoothGatt?.writeCharacteristic(tokenCharacteristic)
        },
        {
            gatt, _, _ ->
            val cmd = getCharacteristicByUuid(gatt!!, SensorCharacteristic.TOKEN_CHARACTERISTIC)
            val sensorToken = sensor.sensorDeviceToken
            log("2nd token part: $COMMAND_WRITE_D_2${sensorToken.substring(sensorToken.length / 2)}", TAG)
            cmd.value = "$COMMAND_WRITE_D_2${sensorToken.substring(sensorToken.length / 2)}".hexToByteArray()
            gatt.writeCharacteristic(cmd)
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            log("Reading ${SensorCharacteristic.TOKEN_CHARACTERISTIC.uuid}", TAG)
            gatt?.readCharacteristic(getCharacteristicByUuid(gatt, SensorCharacteristic.TOKEN_CHARACTERISTIC))
        },
        {
            gatt, characteristic, _ ->
            writeDataValueOnSensorObj(sensor, characteristic, characteristic?.value as ByteArray)
            // Paired: move on to the appended paired steps directly, since no GATT operation is
            // pending here.
            if (sensor.isSensorPaired) {
                log("Pairing succeeds well to ${gatt?.device?.address}\n$sensor", TAG)
                requestNextStep()
            } else {
                log("Sensor isn't available to that user", TAG)
                disconnect()
            }
        }
    )

    /**
     * Final reconnect steps: set the sensor clock, write the sample rate, and enable SAMPLE_RATE
     * notifications.
     */
    private val reconnectStepsListSensorPaired = mutableListOf<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>(
        {
            _, _, _ ->
            log("Sensor is available to that user", TAG)
            val unixCharacteristic = getCharacteristicByUuid(bluetoothGatt!!, SensorCharacteristic.UNIX_TIME)
            unixCharacteristic.value = (System.currentTimeMillis() / 1000).toByteArray()
            bluetoothGatt?.writeCharacteristic(unixCharacteristic)
        },
        {
            _, _, _ ->
            log("Writing sample rate 000E10003C")

            val sampleRateCharacteristic = getCharacteristicByUuid(bluetoothGatt!!, SensorCharacteristic.SAMPLE_RATE)
            // The sample rate bytes are a fixed hex constant, the same one the log line prints.
            sampleRateCharacteristic.value = "000E10003C".hexToByteArray()
            bluetoothGatt?.writeCharacteristic(sampleRateCharacteristic)
        },
        {
            gatt, _, _ ->
            log("Preparing notifications from sensor ${gatt?.device?.address ?: "UNKNOWN"}", TAG)

            val sampleRateCharacteristic = getCharacteristicByUuid(gatt!!, SensorCharacteristic.SAMPLE_RATE)
            // Notifications need both the local setCharacteristicNotification and the client
            // configuration descriptor write on the sensor.
            gatt.setCharacteristicNotification(sampleRateCharacteristic, true)
            val sampleRateConfigDescriptor = sampleRateCharacteristic.getDescriptor(SensorCharacteristic.CLIENT_CHARACTERISTIC_CONFIG.toUuid())
            sampleRateConfigDescriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(sampleRateConfigDescriptor)

            // RECONNECTED differs from the expected RECONNECTING, so the descriptor write's
            // completion does not reach the main list; onGattDescriptorWrite turns to the
            // sample-rate list instead.
            currentStatus.set(Status.RECONNECTED.ordinal)
            currentStatusObservable.onNext(currentStatus.get())
        }
    )

    /**
     * The observer is subscribed before the first CONNECTING emission so it receives it, and
     * sensor.macAddress is set before requestNextStep runs connectDevice with it.
     */
    fun connect(deviceAvailableForPairing: PublishSubject<Sensor>, statusObserver: Observer<Int>) {
        currentStatusObservable.subscribe(statusObserver)
        expectedStatus.set(Status.CONNECTING.ordinal)
        currentStatus.set(Status.CONNECTING.ordinal)
        currentStatusObservable.onNext(currentStatus.get())
        initializeStepsListWith(searchStepsList)
        sensor.macAddress = address
        this.deviceAvailableForPairing = deviceAvailableForPairing
        requestNextStep()
    }

    /**
     * Starts pairing with the given token, reusing the existing bluetoothGatt when the device is
     * already bonded.
     */
    fun pair(sensorDeviceToken: String, deviceAvailableForUploading: PublishSubject<Sensor>) {
        expectedStatus.set(Status.PAIRING.ordinal)
        currentStatus.set(Status.PAIRING.ordinal)
        currentStatusObservable.onNext(currentStatus.get())
        initializeStepsListWith(pairingStepsList)
        sensor.sensorDeviceToken = sensorDeviceToken
        this.deviceAvailableForUploading = deviceAvailableForUploading
        requestNextStep()
    }

    fun unpair() {
        // A run is halted when a step has set a status other than the expected one; then no
        // callback will pick up an interruption.
        val runHalted = currentStatus.get() != expectedStatus.get()
        expectedStatus.set(Status.UNPAIRING.ordinal)
        currentStatus.set(Status.UNPAIRING.ordinal)
        currentStatusObservable.onNext(currentStatus.get())
        // Queued steps of a run still going mean a GATT operation may be in flight, so unpairing
        // waits for its callback to reach requestNextStep. With an empty list or a halted run the
        // cleaning runs at once.
        if (stepsList.isNotEmpty() && !runHalted) {
            // Only the first unpair call while an interruption is pending subscribes; a second
            // call finds the flag set and adds no waiter.
            if (isInterruption.compareAndSet(false, true)) {
                waitInterruptionResponse.take(1).subscribe({ executeUnpair() }, { logError(it, tag = TAG) })
            }
        } else {
            executeUnpair()
        }
    }

    /**
     * Disposes the reconnect poll as well as disconnecting, so a deliberate disconnect is not
     * followed by reconnection; the gatt itself is released in the STATE_DISCONNECTED callback.
     */
    fun disconnect() {
        log("Disconnecting connections from ${sensor.macAddress}", TAG)
        bluetoothGatt?.disconnect()
        disposable.dispose()
    }

    /**
     * Publishes IDLE, which an active reconnect poll picks up on its next tick, then closes and
     * drops the gatt so connectDevice must build a new one.
     */
    private fun releaseBleResources() {
        log("Releasing resources from ${sensor.macAddress}", TAG)
        currentStatus.set(Status.IDLE.ordinal)
        currentStatusObservable.onNext(currentStatus.get())
        close()
        bluetoothGatt = null
        System.gc()
    }

    fun close() {
        log("Closing connections from ${sensor.macAddress}", TAG)
        bluetoothGatt?.close()
    }

    /**
     * Without a gatt nothing is cleared and the status stays UNPAIRING.
     */
    private fun executeUnpair() {
        if (bluetoothGatt != null) {
            initializeStepsListWith(cleaningStepsList)
            requestNextStep()
        }
    }

    /**
     * Each override forwards to a private handler of the same event below.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        onGattConnectionStateChange(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        onGattServicesDiscovered(gatt, status)
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        onGattCharacteristicRead(gatt, characteristic, status)
    }


    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        onGattCharacteristicWrite(gatt, characteristic, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        onGattDescriptorWrite(gatt, descriptor, status)
    }

    /**
     * Only a GATT_SUCCESS status acts on newState; any other status releases resources whatever
     * newState is.
     */
    private fun onGattConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            when (newState) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    log("Disconnected from ${gatt.device.address} Device ID = ${sensor.deviceId}", TAG)
                    releaseBleResourcesAndSendCollectedData()
                    LocalNotification(context).notify(LocalNotification.SENSOR_DISCONNECTED_NOTIFICATION, "SENSOR DISCONNECTED", sensor.deviceId)
                    // The reported duration is derived from now and timeSensorConnected by the
                    // milliToSeconds helper.
                    mixPanelManager.eventSensorDisconnected(System.currentTimeMillis().milliToSeconds(timeSensorConnected), sensor.deviceId)
                }
                BluetoothProfile.STATE_CONNECTED -> {
                    timeSensorConnected = System.currentTimeMillis()
                    log("Connected to ${gatt.device.address} Device ID = ${sensor.deviceId}", TAG)
                    mixPanelManager.eventSensorConnected(sensor.deviceId)
                    LocalNotification(context).notify(LocalNotification.SENSOR_CONNECTED_NOTIFICATION, "SENSOR CONNECTED", sensor.deviceId)
                    // The discovery result, not the connection itself, advances the steps:
                    // onGattServicesDiscovered calls requestNextStep with this gatt.
                    gatt.discoverServices()
                }
            }
        } else {
            log("A problem has occurred when handling connection to ${gatt.device.address}: ${status.toGattStatus()}", TAG)
            releaseBleResourcesAndSendCollectedData()
        }
    }

    private fun releaseBleResourcesAndSendCollectedData() {
        releaseBleResources()
    }

    private fun onGattServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        log("Services was discovered from ${gatt.device.address}", TAG)

        // On failure nothing advances, so the running list stays where it was until another
        // connection event.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            log("A problem has occurred when searching for services from ${gatt.device.address}", TAG)
        } else {
            requestNextStep(gatt)
        }
    }

    private fun onGattCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        log("Read operation result ${status.toGattStatus()} on device ${gatt.device.address}: characteristic: ${characteristic.uuid}", TAG)

        // Failed reads stop the run; a successful battery-level read goes to the sample-rate list
        // and any other read feeds the main list with the characteristic just read.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            log("A problem has occurred when reading a value from ${gatt.device.address}", TAG)
        } else if (characteristic == getBatteryCharacteristicByUuid(gatt, SensorCharacteristic.BATTERY_LEVEL)) {
            requestNextSampleRateStep(gatt, characteristic)
        } else {
            requestNextStep(gatt, characteristic)
        }
    }

    private fun onGattCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        log("Write operation result ${status.toGattStatus()} on device ${gatt.device.address}: characteristic: ${characteristic.uuid}", TAG)

        // A failed write leaves the list in place; a successful one passes the written
        // characteristic on to the next step.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            log("A problem has occurred when writing a value to ${gatt.device.address}", TAG)
        } else {
            requestNextStep(gatt, characteristic)
        }
    }

    private fun onGattDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        log("Descriptor write operation result ${status.toGattStatus()} on device ${gatt.device.address}", TAG)

        // Looks up the SAMPLE_RATE configuration descriptor to compare with the one just written;
        // only that descriptor, on success, advances the sample-rate list.
        val sampleRateCharacteristic = getCharacteristicByUuid(gatt, SensorCharacteristic.SAMPLE_RATE)
        gatt.setCharacteristicNotification(sampleRateCharacteristic, true)
        val sampleRateConfigDescriptor = sampleRateCharacteristic.getDescriptor(SensorCharacteristic.CLIENT_CHARACTERISTIC_CONFIG.toUuid())

        if (status == BluetoothGatt.GATT_SUCCESS && descriptor == sampleRateConfigDescriptor) {
            requestNextSampleRateStep()
        }
    }

    /**
     * Clears before adding, so a previous run's leftover steps never run after the new list.
     */
    internal fun initializeStepsListWith(list: List<Function3<BluetoothGatt?, BluetoothGattCharacteristic?, Any?, Unit>>) {
        stepsList.clear()
        stepsList.addAll(list.copy())
    }

    /**
     * Returns false when Bluetooth is off or no device is returned, otherwise the result of the
     * cache refresh.
     */
    private fun connectDevice(address: String): Boolean {
        val device = bluetoothAdapter.getRemoteDevice(address)
        var connectResult: Boolean

        if (device != null) {
            if (bluetoothAdapter.isEnabled) {
                log("Connecting to $device", TAG)
                // Closes any previous gatt first so the handler keeps one client connection at a
                // time.
                bluetoothGatt?.close()
                // autoConnect is BLE_RECONNECT and this handler is the callback, so every event of
                // the new connection comes back to this class.
                bluetoothGatt = device.connectGatt(context, BLE_RECONNECT, this)
                connectResult = bluetoothGatt!!.refreshDeviceCache()
            } else {
                // isEnabled is false on this branch, so the result is false; IDLE is published
                // while expectedStatus keeps the entry point's value, halting the run.
                connectResult = bluetoothAdapter.isEnabled
                log("Bluetooth is disabled. Device will turn back to IDLE", TAG)
                currentStatus.set(Status.IDLE.ordinal)
                currentStatusObservable.onNext(currentStatus.get())
            }
        } else {
            connectResult = false
        }

        return connectResult
    }

    // Calls the hidden BluetoothGatt.refresh() to clear the cached services of the device
    private fun BluetoothGatt.refreshDeviceCache(): Boolean {
        var isSuccessful = false
        try {
            val localMethod = this.javaClass.getMethod("refresh")
            if (localMethod != null) {
                isSuccessful = localMethod.invoke(this) as Boolean
            }
        } catch (e: Exception) {
            // Any failure, such as the method not being found, is logged and reported as false.
            logError(e, "An exception occured while refreshing device", TAG)
        }

        return isSuccessful
    }

    /**
     * Single advance point for the main lists: callbacks pass their gatt and characteristic, while
     * entry points and some steps call it with none.
     */
    fun requestNextStep(gatt: BluetoothGatt? = null,
                                characteristic: BluetoothGattCharacteristic? = null, optionalData: Any? = null) {
        val readableCurrentStatus = currentStatus.toStatus()
        val readableExpectedStatus = expectedStatus.toStatus()
        log("Requesting next step current status $readableCurrentStatus expected status $readableExpectedStatus", TAG)

        // A mismatch means a step, a failure or a disconnection set a final status, so nothing
        // more runs.
        if (currentStatus.get() != expectedStatus.get()) return

        if (stepsList.isNotEmpty()) {
            // compareAndSet(false, false) only tests that no interruption is pending, leaving the
            // flag false.
            if (isInterruption.compareAndSet(false, false)) {
                stepsList.removeAt(0).invoke(gatt, characteristic, optionalData)
            } else {
                // Instead of running a step, clears the flag and wakes unpair's waiter, which
                // swaps in the cleaning steps; the head step is left unremoved.
                isInterruption.set(false)
                waitInterruptionResponse.onNext(isInterruption)
            }
        } else {
            // An empty list with matching statuses ends the run as IDLE.
            currentStatus.set(Status.IDLE.ordinal)
            currentStatusObservable.onNext(currentStatus.get())
        }
    }

    /**
     * Unlike requestNextStep, ignores the statuses and the interruption flag.
     */
    private fun requestNextSampleRateStep(gatt: BluetoothGatt? = null,
                                characteristic: BluetoothGattCharacteristic? = null, optionalData: Any? = null) {
        if (stepsSampleRateList.isNotEmpty()) {
            stepsSampleRateList.removeAt(0).invoke(gatt, characteristic, optionalData)
        }
    }

    /**
     * Stores dataValue through each SensorCharacteristic whose UUID equals the characteristic's; a
     * null characteristic or unknown UUID stores nothing.
     */
    private fun writeDataValueOnSensorObj(sensor: Sensor, characteristic: BluetoothGattCharacteristic?, dataValue: ByteArray) {
        characteristic?.let {
            val sensorMemoryKey = SensorCharacteristic.values()
            sensorMemoryKey.forEach {
                sensorCharacteristic ->
                if (sensorCharacteristic.toUuid() == characteristic.uuid) {
                    sensorCharacteristic.writeDataValueOnSensorObj(sensor, dataValue)
                }
            }
        }
    }

    /**
     * Looks up a SensorCharacteristic in the service named by FILTER_SERVICE; step reads and
     * writes go through it.
     */
    private fun getCharacteristicByUuid(gatt: BluetoothGatt, sensorCharacteristic: SensorCharacteristic) =
            gatt.getService(UUID.fromString(FILTER_SERVICE))
                    .getCharacteristic(sensorCharacteristic.toUuid())

    /**
     * Same lookup in the battery service, used to recognise the battery-level read.
     */
    private fun getBatteryCharacteristicByUuid(gatt: BluetoothGatt, sensorCharacteristic: SensorCharacteristic) =
            gatt.getService(UUID.fromString(BATTERY_LIFE_SERVICE))
                    .getCharacteristic(sensorCharacteristic.toUuid())

    /**
     * Stores the saved address, token and upc, then polls: fromCallable emits the status holder
     * and completes, and repeatWhen resubscribes after REPEAT_TIME_IN_MINUTES, so the first check
     * runs at once and later ones every interval on the io scheduler.
     */
    fun reconnect(sensorFilterValue: SensorFilterValue) {
        sensor.macAddress = sensorFilterValue.macAddress
        sensor.sensorDeviceToken = sensorFilterValue.deviceToken
        sensor.upc = sensorFilterValue.upc

        // disconnect disposes the container, and a disposed CompositeDisposable disposes anything
        // added later, so a new one is needed after it.
        if (disposable.isDisposed) {
            disposable = CompositeDisposable()
        }

        // Polls the current status periodically and starts the reconnection steps while idle
        disposable.add(
            Observable.fromCallable { currentStatus }
                .repeatWhen { completed -> completed.delay(REPEAT_TIME_IN_MINUTES!!, TimeUnit.MINUTES) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ status ->
                    if (status.get() == Status.IDLE.ordinal) {
                        // Only an IDLE status starts a reconnection, so a run already in progress
                        // is left alone.
                        log("Reconnecting to ${sensorFilterValue.macAddress}", TAG)
                        expectedStatus.set(Status.RECONNECTING.ordinal)
                        currentStatus.set(Status.RECONNECTING.ordinal)
                        currentStatusObservable.onNext(currentStatus.get())
                        initializeStepsListWith(reconnectStepsList)
                        requestNextStep()
                    }
                }, { logError(it, tag = TAG) })
        )
    }
}

/**
 * Null when the stored ordinal is not a Status; used for log lines.
 */
internal fun AtomicInteger.toStatus() = Status.fromOrdinal(get())

/**
 * Names the common BluetoothGatt status codes for logs; any other code comes back as its decimal
 * text.
 */
@Suppress("ComplexMethod")
internal fun Int.toGattStatus() = when (this) {
    BluetoothGatt.GATT_SUCCESS -> "GATT_SUCCESS"
    BluetoothGatt.GATT_FAILURE -> "GATT_FAILURE"
    BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "GATT_INSUFFICIENT_AUTHENTICATION"
    BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "GATT_INVALID_ATTRIBUTE_LENGTH"
    BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> "GATT_INSUFFICIENT_ENCRYPTION"
    BluetoothGatt.GATT_INVALID_OFFSET -> "GATT_INVALID_OFFSET"
    BluetoothGatt.GATT_READ_NOT_PERMITTED -> "GATT_READ_NOT_PERMITTED"
    BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "GATT_REQUEST_NOT_SUPPORTED"
    BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "GATT_WRITE_NOT_PERMITTED"
    else -> toString()
}
