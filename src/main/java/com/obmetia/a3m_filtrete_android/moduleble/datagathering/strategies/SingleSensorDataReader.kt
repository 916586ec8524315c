/*
 * Runs one Bluetooth LE session with a single sensor: it sends the token, sets the sensor clock,
 * reads the battery level, then collects and deletes stored data samples until the sensor reports
 * none left. Work is queued as BleCommand objects in one LinkedList and run one at a time, and
 * every GATT callback (services discovered, read, write, descriptor write) starts the next queued
 * command. Data-sample notifications are saved to SensorContentRepository and each one is followed
 * by a delete write. On disconnect the repository is committed, analytics events are sent, an
 * upload is enqueued if content exists, and the GATT is closed.
 */
package com.obmetia.a3m_filtrete_android.moduleble.datagathering.strategies

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.model.CHARACTERISTIC_BATTERY_LEVEL
import com.obmetia.a3m_filtrete_android.model.CHARACTERISTIC_DATA_SAMPLE
import com.obmetia.a3m_filtrete_android.model.CHARACTERISTIC_DELETE_SAMPLE
import com.obmetia.a3m_filtrete_android.model.CHARACTERISTIC_SERVICE_BATTERY_LIFE
import com.obmetia.a3m_filtrete_android.model.CHARACTERISTIC_TOKEN
import com.obmetia.a3m_filtrete_android.model.CHARACTERISTIC_UNIX_TIME
import com.obmetia.a3m_filtrete_android.model.COMMAND_WRITE_D_1
import com.obmetia.a3m_filtrete_android.model.COMMAND_WRITE_D_2
import com.obmetia.a3m_filtrete_android.model.SERVICE_FILTER
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.moduleble.BleCommand
import com.obmetia.a3m_filtrete_android.moduleble.DataReadListener
import com.obmetia.a3m_filtrete_android.moduleble.SensorBatteryRepository
import com.obmetia.a3m_filtrete_android.moduleble.SensorContent
import com.obmetia.a3m_filtrete_android.moduleble.SensorContentRepository
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataCollectionMixpanelTracker
import com.obmetia.a3m_filtrete_android.moduleble.SensorDataUploadService
import com.obmetia.a3m_filtrete_android.moduleble.differenceInSeconds
import com.obmetia.a3m_filtrete_android.moduleble.getPressure
import com.obmetia.a3m_filtrete_android.moduleble.getSampleTime
import com.obmetia.a3m_filtrete_android.moduleble.getTemperature
import com.obmetia.a3m_filtrete_android.moduleble.numberOfData
import com.obmetia.a3m_filtrete_android.moduleble.readCharacteristicsFromCommand
import com.obmetia.a3m_filtrete_android.moduleble.setNotificationToCharacteristic
import com.obmetia.a3m_filtrete_android.moduleble.toByteArray
import com.obmetia.a3m_filtrete_android.moduleble.toUUID
import com.obmetia.a3m_filtrete_android.moduleble.writeCharacteristicsFromCommand
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.toDecimal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.UUID

/**
 * Acts as its own BluetoothGattCallback, so all connection, read, write and notification results
 * for this device come back to the overrides below.
 */
class SingleSensorDataReader(private val context: Context, private val dataReadListener: DataReadListener, private val device: BluetoothDevice, val sensor: Sensor) : BluetoothGattCallback(), Disconnectable {

    /**
     * Null means no connection object. It is set by connectGatt and cleared in closeConnection, so
     * isGattConnected is already true right after connectGatt is called, before the link is up.
     */
    private var gatt: BluetoothGatt? = null
    /**
     * Seconds, as returned by getSampleTime. A notification whose timestamp equals this value is
     * not saved again.
     */
    private var lastSavedSampleTime: Long = 0
    private val sensorContentRepository = SensorContentRepository()
    /**
     * In milliseconds. It is reset on each connect.
     */
    private var connectionStartTime = Date().time
    /**
     * Head of the queue is removed only once its GATT call reports that it started. A command that
     * fails to start stays at the head and is tried again on the next callback.
     */
    private var commands = LinkedList<BleCommand>()
    /**
     * -1 until the first data-sample notification arrives. Only onCharacteristicChanged sets it,
     * so a zero count from the first read in onReadCharacteristicDataSample leaves it at -1.
     * triggerDataCollectedEvent reports "all collected" only when it is 0.
     */
    private var numberOfDataAvailableToCollect = -1
    /**
     * Result of the last delete write started by executeCommandDeleteDataSample.
     * onCharacteristicWrite uses it to decide whether to send the delete again.
     */
    private var deletionSuccess = true

    /**
     * Read from the application context on every access, so the application object must be a
     * FiltreteApplication.
     */
    private val mixpanelManager: MixpanelManager
        get() {
            return (context.applicationContext as FiltreteApplication).mixPanelManager
        }

    /**
     * Queues the whole session and starts it. The token is split at length / 2, so for length 9
     * the first write carries 4 characters and the second write carries 5, each after its own
     * prefix.
     */
    fun readData(token: String) {
        log("Reading data Sensor ${sensor.deviceId}")
        // This local list is separate from the commands field; executeCommands appends it to the
        // field.
        val commands = LinkedList<BleCommand>()

        // The token is read before it is written, so onReadToken can check the power-cycle bytes.
        commands.add(BleCommand.createReadCommand(SERVICE_FILTER, CHARACTERISTIC_TOKEN))

        //Token, written in two halves
        var value = token.substring(0, token.length / 2)
        value = "$COMMAND_WRITE_D_1$value"
        commands.add(BleCommand.createWriteCommand(SERVICE_FILTER, CHARACTERISTIC_TOKEN, value))

        value = token.substring(token.length / 2)
        value = "$COMMAND_WRITE_D_2$value"
        commands.add(BleCommand.createWriteCommand(SERVICE_FILTER, CHARACTERISTIC_TOKEN, value))

        commands.add(BleCommand.createReadCommand(SERVICE_FILTER, CHARACTERISTIC_TOKEN))

        //Time
        val seconds = System.currentTimeMillis() / 1000
        commands.add(BleCommand.createWriteCommand(SERVICE_FILTER, CHARACTERISTIC_UNIX_TIME, seconds.toByteArray()))
        commands.add(BleCommand.createReadCommand(CHARACTERISTIC_SERVICE_BATTERY_LIFE, CHARACTERISTIC_BATTERY_LEVEL))

        // The reply decides whether onReadCharacteristicDataSample appends the notify and delete
        // commands, which then run after this list.
        commands.add(BleCommand.createReadCommand(SERVICE_FILTER, CHARACTERISTIC_DATA_SAMPLE))

        executeCommands(commands, device)
    }

    /**
     * If a GATT object exists, the queue runs at once. Otherwise the first command waits for
     * onServicesDiscovered after the connection comes up.
     */
    private fun executeCommands(commands: LinkedList<BleCommand>, device: BluetoothDevice) {
        this.commands.addAll(commands)
        if (isGattConnected()) {
            executeNextCommandIfExist()
        } else {
            connectToGatt(device)
        }
    }

    private fun connectToGatt(device: BluetoothDevice) {
        gatt = device.connectGatt(context, AUTO_CONNECT_BLE, this)
        log(" ConnectGatt was called ${device.address}")
    }


    private fun isGattConnected(): Boolean {
        return gatt != null
    }

    /**
     * On connect, service discovery starts, and its callback starts the queue. On disconnect, the
     * commit and events run first, then the upload check, and closeConnection runs last, so a
     * later readData opens a new connection.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        log("Connection change $status to $newState")
        when (newState) {
            BluetoothGatt.STATE_CONNECTED -> {
                triggerSensorConnectedEvent()
                gatt?.discoverServices()
            }
            BluetoothGatt.STATE_DISCONNECTED -> {
                onDisconnectSensor()
                sendCollectedData()
                closeConnection()
            }
        }
    }

    /**
     * An upload is enqueued only when the repository holds content for this MAC address.
     */
    private fun sendCollectedData() {
        val contentSize = sensorContentRepository.size(sensor.macAddress)
        if (contentSize > 0) {
            SensorDataUploadService.enqueueWork(context, sensor)
        }
    }

    private fun onDisconnectSensor() {
        sensorContentRepository.commit()
        triggerSensorDisconnectEvent()
        triggerDataCollectedEvent()
    }

    /**
     * The status is not checked. Discovery finishing is what starts the command queue.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        log(" Service discovered commands to execute ${commands.size}")
        executeNextCommandIfExist()
    }

    /**
     * Callbacks with a null characteristic or UUID do not advance the queue. A delete-write
     * callback that follows a delete write which failed to start issues the delete again, then
     * moves on to the next command.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        //Retry the deletion when the previous deletion write was not accepted
        if (characteristic?.uuid != null) {
            if (characteristic.uuid == CHARACTERISTIC_DELETE_SAMPLE.toUUID() && !deletionSuccess)
                executeCommandDeleteDataSample()
            executeNextCommandIfExist()
        }
    }

    /**
     * The queue advances even after a failed read, so one bad read does not stop the session. Each
     * reply is sent to its own handler by UUID.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        if (characteristic?.uuid != null) {
            val data = characteristic.value
            val uuid = characteristic.uuid
            when {
                status != BluetoothGatt.GATT_SUCCESS || data == null -> log(" Read failed $uuid status $status")
                uuid == CHARACTERISTIC_DATA_SAMPLE.toUUID() -> onReadCharacteristicDataSample(data)
                uuid == CHARACTERISTIC_BATTERY_LEVEL.toUUID() -> onReadBattery(data)
                uuid == CHARACTERISTIC_TOKEN.toUUID() -> onReadToken(data)
            }

            executeNextCommandIfExist()
        }
    }

    /**
     * A count of 0 commits and disconnects at once. Otherwise the first sample is saved, and
     * notify and delete commands are appended; the executeNextCommandIfExist call in
     * onCharacteristicRead then runs them.
     */
    private fun onReadCharacteristicDataSample(data: ByteArray) {
        val dataAvailable = data.numberOfData()
        if (dataAvailable == 0) {
            sensorContentRepository.commit()
            this.disconnect()
            dataReadListener.onCompleted(sensor)
        } else {
            SensorDataCollectionMixpanelTracker.registerStartDataCollection(sensor.deviceId)
            // Stored so that a notification carrying this same sample is skipped by
            // collectDataSample.
            lastSavedSampleTime = data.getSampleTime()

            saveCollectedData(lastSavedSampleTime, data)
            commands.add(BleCommand.createNotifyCommand(SERVICE_FILTER, CHARACTERISTIC_DATA_SAMPLE))
            commands.add(BleCommand.createWriteCommand(SERVICE_FILTER, CHARACTERISTIC_DELETE_SAMPLE, createDeletionByteArray()))
        }
    }

    private fun onReadBattery(data: ByteArray) {
        val value = data.toDecimal()
        SensorBatteryRepository.save(sensor.macAddress, value)
    }

    /**
     * Only sends the analytics event; it does not change the command queue.
     */
    private fun onReadToken(data: ByteArray) {
        if (didPowerCycledHappen(data))
            triggerSensorPowerCycledEvent()
    }

    //A power cycle is signalled by both of the first two bytes being zero
    private fun didPowerCycledHappen(data: ByteArray): Boolean {
        // The value must hold at least two bytes, or indexing throws.
        val byteSetCheck = data[0]
        val byteValidate = data[1]
        return byteValidate == 0x00.toByte() && byteSetCheck == 0x00.toByte()
    }

    /**
     * Each data-sample notification either ends the session when its count is 0, or saves the
     * sample and requests its deletion. The result of the delete write then moves the queue
     * forward through onCharacteristicWrite.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        if (characteristic?.uuid != null) {
            if (characteristic.uuid == CHARACTERISTIC_DATA_SAMPLE.toUUID()) {
                val value = characteristic.value
                numberOfDataAvailableToCollect = value.numberOfData()
                if (numberOfDataAvailableToCollect == 0) {
                    sensorContentRepository.commit()
                    disconnect()
                    dataReadListener.onCompleted(sensor)
                } else {
                    collectDataSample(value)
                    executeCommandDeleteDataSample()
                }
            }
        }
    }

    /**
     * Duplicate timestamps are dropped. For example, two notifications both stamped 100 give one
     * saved sample and one log line.
     */
    private fun collectDataSample(data: ByteArray) {
        val newTimeStamp = data.getSampleTime()
        if (lastSavedSampleTime != newTimeStamp) {
            lastSavedSampleTime = newTimeStamp
            saveCollectedData(newTimeStamp, data)
        } else {
            log(" Time stamp equal to previous $lastSavedSampleTime")
        }
    }

    /**
     * Writes directly instead of through the queue, so the delete never waits behind other queued
     * commands.
     */
    private fun executeCommandDeleteDataSample() {
        deletionSuccess = writeCharacteristics(SERVICE_FILTER.toUUID(), CHARACTERISTIC_DELETE_SAMPLE.toUUID(), createDeletionByteArray())
    }

    /**
     * A count of 0 saves nothing. The timestamp is in seconds and is scaled to milliseconds, so
     * 100 becomes 100000 ms. It is then formatted in the device's default time zone with a numeric
     * offset, and Locale.US keeps the digits ASCII.
     */
    private fun saveCollectedData(timeStamp: Long, data: ByteArray) {
        val dataCount = data.numberOfData()

        if (dataCount == 0)
            return

        val pressure = data.getPressure()
        val temperature = data.getTemperature()

        val date = Date(timeStamp * 1000)
        val formattedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)
        // Keyed by the BluetoothDevice address. sendCollectedData checks size by sensor.macAddress
        // and triggerDataCollectedEvent checks it by device.address.
        val macAddress = device.address
        val sensorContent = SensorContent(macAddress, formattedDate, temperature, pressure)
        sensorContentRepository.saveContent(sensorContent)
        log("DataCount: $dataCount - SampleTime: $formattedDate - Pressure:$pressure - Temperature:$temperature - MacAddress:${device.address}")
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        executeNextCommandIfExist()
    }

    /**
     * Called after each GATT callback. An empty queue does nothing, and the session then waits for
     * a notification or a disconnect.
     */
    fun executeNextCommandIfExist() {
        if (commands.isNotEmpty())
            executeCommand()
    }

    /**
     * Types other than READ and WRITE are treated as notification setup. The command is popped
     * only when the call returned true.
     */
    private fun executeCommand() {
        val command = commands.peek()
        val commandExecuted = when (command.type) {
            BleCommand.READ -> readCharacteristicsFromCommand(command)
            BleCommand.WRITE -> writeCharacteristicsFromCommand(command)
            else -> setNotificationToCharacteristic(command)
        }
        if (commandExecuted)
            commands.pop()
    }

    /**
     * Returns false when there is no GATT, which leaves the command queued.
     */
    private fun readCharacteristicsFromCommand(command: BleCommand) = gatt?.readCharacteristicsFromCommand(command)
            ?: false

    private fun writeCharacteristicsFromCommand(command: BleCommand) = gatt?.writeCharacteristicsFromCommand(command)
            ?: false

    private fun setNotificationToCharacteristic(command: BleCommand) = gatt?.setNotificationToCharacteristic(command)
            ?: false

    /**
     * Looks up the characteristic, sets its value and writes it. The result is false when there is
     * no GATT.
     */
    private fun writeCharacteristics(serviceUuid: UUID, characteristicUuid: UUID, dataToWrite: ByteArray): Boolean {
        val characteristic = gatt?.let {
            val deviceService = it.getService(serviceUuid)
            val characteristic = deviceService?.getCharacteristic(characteristicUuid)
            characteristic?.let {
                it.value = dataToWrite
            }
            characteristic
        }

        return gatt?.writeCharacteristic(characteristic) ?: false
    }

    /**
     * Only asks the link to drop. Commit, events, upload and close follow in
     * onConnectionStateChange when STATE_DISCONNECTED arrives.
     */
    override fun disconnect() {
        gatt?.disconnect()
    }

    /**
     * Clearing the field makes isGattConnected false, so the next executeCommands reconnects.
     */
    private fun closeConnection() {
        gatt?.close()
        gatt = null
    }

    /**
     * Sends nothing when the tracker says collection is inactive, or when no data was stored and
     * the duration is under 1. After sending, it marks collection as ended so the event is not
     * sent twice.
     */
    private fun triggerDataCollectedEvent() {
        val deviceId = sensor.deviceId
        if (SensorDataCollectionMixpanelTracker.isDataCollectionInactive(deviceId))
            return

        val dataCount = sensorContentRepository.size(device.address)
        val durationOfDataCollection = SensorDataCollectionMixpanelTracker.getDataCollectionDuration(deviceId)
        if (dataCount == 0L && durationOfDataCollection < 1L)
            return

        val allDataFromSensorHasBeenCollected = numberOfDataAvailableToCollect == 0
        val duration = durationOfDataCollection.toString()
        log("Data collected event = Data available to be collected = $numberOfDataAvailableToCollect && Data Already collected = $dataCount Duration == $duration")
        mixpanelManager.eventSensorDataReceived(allDataFromSensorHasBeenCollected, duration, dataCount, deviceId)
        SensorDataCollectionMixpanelTracker.registerDataCollectionTermination(deviceId)
    }

    private fun triggerSensorConnectedEvent() {
        // Reset on every connect, so each disconnect event measures only the latest connection.
        connectionStartTime = Date().time
        mixpanelManager.eventSensorConnected(sensor.deviceId)
    }

    private fun triggerSensorDisconnectEvent() {
        val connectionClosedDate = Date()
        val duration = connectionClosedDate.differenceInSeconds(connectionStartTime)
        mixpanelManager.eventSensorDisconnected(duration, sensor.deviceId)
    }

    private fun triggerSensorPowerCycledEvent() {
        mixpanelManager.eventSensorPowerCycle(sensor.deviceId)
    }

    /**
     * One-byte payload used both by the queued delete command and by each direct delete write.
     */
    private fun createDeletionByteArray(): ByteArray {
        val deletionCmd = 0x02.toByte()
        return byteArrayOf(deletionCmd)
    }

    private fun setMixpanelManager(manager: MixpanelManager) {

    }

    companion object {
        const val TAG = "[SDR]"
        /**
         * Passed to connectGatt as the autoConnect flag.
         */
        const val AUTO_CONNECT_BLE = true
    }
}
