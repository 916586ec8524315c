/*
 * Runs queued SensorCommands against one sensor over GATT, strictly one at a time.
 * addCommandsInExecutionQueue connects when no chain is running. The connection callback starts
 * service discovery, and discovery runs the head command. Each read, write or descriptor-write
 * callback reports to the registered SensorResponseListener, removes that command and issues the
 * next. commandInProgress marks a running chain, and commandAwaitingCallback marks a request
 * issued but not yet answered; closeConnection and disconnect clear both, so a later add starts a
 * fresh chain. Notifications bypass the queue and go straight to onNotify.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context

import com.obmetia.a3m_filtrete_android.ble.BleCommand
import com.obmetia.a3m_filtrete_android.ble.BleConnector
import com.obmetia.a3m_filtrete_android.shared.extensions.enableCharacteristicNotification
import com.obmetia.a3m_filtrete_android.shared.extensions.readCharacteristicsFromCommand
import com.obmetia.a3m_filtrete_android.shared.extensions.writeCharacteristicsFromCommand
import com.obmetia.lib.utils.extensions.log

internal class SensorBleConnectorImpl(
    macAddress: String,
    private val context: Context
) : BleConnector<SensorCommand>(context), SensorBleConnector {
    /**
     * Resolved once from the constructor address and never reassigned; only connectionState reads
     * it.
     */
    private var targetDevice: BluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress)

    /**
     * Asks BluetoothManager on every read instead of using currentState, so it reflects the
     * system's view of the link even before a state callback arrives.
     */
    private val connectionState: Int
        get() = bluetoothManager.getConnectionState(targetDevice, BluetoothProfile.GATT)

    private var responseListener: SensorResponseListener? = null

    /**
     * Updated only through setCurrentStateInternal, which runs only from onConnectionStateChange;
     * disconnect and closeConnection leave it unchanged.
     */
    private var currentStateInternal = SensorBleConnector.State.DISCONNECTED
    private var lastStateInternal: SensorBleConnector.State? = null
    /**
     * Set by disconnect and read once in the disconnected callback to tell the listener whether
     * the drop was requested.
     */
    private var isDisconnectionExpected = false
    /**
     * True only between a successfully issued GATT request and its callback; clearCommandsQueue
     * uses it to keep the head command whose answer is still pending.
     */
    private var commandAwaitingCallback = false

    /**
     * Shifts the old value into lastStateInternal first, e.g. CONNECTING followed by CONNECTED
     * leaves lastState CONNECTING; lastState is null until the first callback.
     */
    private fun setCurrentStateInternal(value: SensorBleConnector.State) {
        lastStateInternal = currentStateInternal
        currentStateInternal = value
    }

    init {
        // Stores the address in the inherited macAddress, which addCommandsInExecutionQueue needs
        // to start a connection.
        this.macAddress = macAddress
    }

    override val lastState: SensorBleConnector.State?
        get() = lastStateInternal

    override val currentState: SensorBleConnector.State
        get() = currentStateInternal

    override val isConnected: Boolean
        get() = currentState == SensorBleConnector.State.CONNECTED

    override fun registerListener(sensorResponseListener: SensorResponseListener) {
        responseListener = sensorResponseListener
    }

    override fun removeListener() {
        responseListener = null
    }

    /**
     * Also clears commandInProgress, so the next added command starts execution instead of waiting
     * for a chain that no longer exists. A command whose request still awaits its callback stays at
     * the head, and the chain continues from that callback.
     */
    override fun clearCommandsQueue() {
        log("Cleaning command queue -  Is it already empty? " + commandQueue.isEmpty())
        val pending = if (commandAwaitingCallback) commandQueue.peek() else null
        commandQueue.clear()
        // add returns a non-null Boolean, so the run branch fires only when nothing was pending.
        pending?.let { commandQueue.add(it) } ?: run { commandInProgress = false }
    }

    override fun addCommandsInExecutionQueue(vararg commands: SensorCommand) {
        for (command in commands) {
            log("On new command added = " + command.info)
            commandQueue.add(command)
        }
        log("has commands in progress = $commandInProgress")
        // A running chain picks up new commands after its current one completes, so only an idle
        // connector is started here.
        if (!commandInProgress) {
            macAddress?.let {
                connectOrExecuteNextCommand(it)
            } ?: run {
                // Without an address the commands stay queued and the listener gets onError with
                // no command info.
                responseListener?.onError()
            }
        }
    }

    override fun connectOrExecuteNextCommand(macAddress: String, reSubscribe: Boolean) {
        log("Connect or execute next command $macAddress")

        // The open client is reused only when it belongs to the requested address; every other
        // case falls through to connectTo, which replaces it.
        gatt?.let {
            if (it.device?.address == macAddress) {
                when (connectionState) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        log("GATT is opened and connected with the target device, executing next command...", "connectOrExecuteNextCommand")
                        executeNextCommand()
                        return
                    }
                    // A connection is already under way; its state callback will discover services
                    // and run the queue.
                    BluetoothProfile.STATE_CONNECTING -> {
                        return
                    }
                    else -> {
                        log("GATT is opened, but not connected with the target device, trying to reconnect...","connectOrExecuteNextCommand")
                        // After this reconnect attempt, execution still falls through to connectTo
                        // below, which closes this client and opens a new one.
                        log("GATT connection attempt was successful? ${it.connect()}", "connectOrExecuteNextCommand")
                    }
                }
            }
        }
        connectTo(macAddress)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // The state is recorded before error handling, so currentState matches newState even when
        // checkAndTreatUnknownError consumes the event.
        setCurrentStateInternal(newState.toState())
        log("State changed to $currentState, old status = $status")

        if (checkAndTreatUnknownError(status, newState)) {
            return
        }

        when (status) {
            BluetoothGatt.GATT_SUCCESS -> when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    log("Discovering services ${gatt?.services?.isEmpty()}")
                    // Commands wait for onServicesDiscovered, because the services of a fresh
                    // connection are not yet known.
                    reconnectBleErrorsAttempts = 0
                    gatt?.discoverServices()
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    closeConnection()
                    // Reports whether disconnect requested this drop, then clears the flag for the
                    // next connection.
                    responseListener?.onDisconnected(isDisconnectionExpected)
                    isDisconnectionExpected = false
                }
            }
            else -> {
                // A non-success status closes the client and is reported as an unrequested
                // disconnection.
                closeConnection()
                responseListener?.onDisconnected(false)
            }
        }
    }

    private fun closeConnection() {
        log("closing GATT", "closeConnection")
        // Clearing both flags lets the next add start a new chain through connectTo; queued
        // commands are kept.
        commandInProgress = false
        commandAwaitingCallback = false
        gatt?.close()
        gatt = null
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        log("On service discovered!!")
        // If discovery fails, no command is issued and the queue does not advance.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            executeNextCommand()
        }
    }

    override fun disconnect() {
        // Set first so the disconnected callback reports an expected drop; branches that close the
        // client at once reset it themselves, since they report nothing to the listener.
        isDisconnectionExpected = true
        commandInProgress = false
        commandAwaitingCallback = false
        if (gatt != null) {
            when (currentStateInternal) {
                SensorBleConnector.State.CONNECTING -> {
                    log("canceling connection and closing GATT", "disconnect")
                    // While still connecting, the attempt is cancelled and the client closed
                    // straight away instead of waiting for a callback.
                    gatt?.disconnect()
                    closeConnection()
                    isDisconnectionExpected = false
                }
                SensorBleConnector.State.CONNECTED -> {
                    log("disconnecting device from GATT", "disconnect")
                    // Only requests the disconnect; closing and the onDisconnected(true) report
                    // happen in onConnectionStateChange.
                    gatt?.disconnect()
                }
                SensorBleConnector.State.DISCONNECTING -> {
                    log("already disconnecting device from GATT", "disconnect")
                }
                else -> {
                    // DISCONNECTED and UNKNOWN land here, and the client is closed directly
                    // because no disconnection callback is awaited.
                    log("closing GATT - device isn't connected to the GATT client", "disconnect")
                    closeConnection()
                    isDisconnectionExpected = false
                }
            }
        } else {
            log("ignoring call - GATT is already closed", "disconnect")
            isDisconnectionExpected = false
        }
    }

    override fun connectTo(macAddress: String) {
        // Marked before connecting, so adds made while connecting and discovering only queue.
        commandInProgress = true
        log("On trying to connect with = $macAddress")
        if (gatt != null) {
            log("trying to open a new GATT client when we already have one, is something wrong?", "connectTo")
            gatt?.close()
        }
        bluetoothAdapter.getRemoteDevice(macAddress)
            .also { gatt = it.connect(context, this) }
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        log("On Characteristic WRITE")
        processResponse(status, characteristic, SensorCommand.Type.WRITE)
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        log("On Characteristic READ")
        processResponse(status, characteristic, SensorCommand.Type.READ)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        log("On Descriptor Write")
        // A descriptor write answers a SUBSCRIBE command, so its parent characteristic is passed
        // on.
        processResponse(status, descriptor?.characteristic, SensorCommand.Type.SUBSCRIBE)
    }

    /**
     * Matches each callback to the queue head, since only one request is outstanding. On success
     * the listener gets onRead with the value or onWrite; SUBSCRIBE completes silently; then the
     * head is removed and the next command issued. On failure the listener gets onError and the
     * command stays at the head. An empty queue, or a success with a null characteristic, leaves
     * the queue unchanged.
     */
    private fun processResponse(status: Int, characteristic: BluetoothGattCharacteristic?, type: SensorCommand.Type) {
        commandAwaitingCallback = false
        val command = commandQueue.peek()

        command?.let {
            if (status == BluetoothGatt.GATT_SUCCESS && commandQueue.isNotEmpty()) {
                characteristic?.let {
                    when (type) {
                        SensorCommand.Type.READ -> {
                            responseListener?.onRead(command.info, characteristic.value)
                        }
                        SensorCommand.Type.WRITE -> {
                            responseListener?.onWrite(command.info)
                        }
                        else -> {
                        }
                    }

                    // Completion comes before executeNextCommand so its peek sees the following
                    // command.
                    setCommandAsComplete()
                    executeNextCommand()
                }
            } else {
                log("** ERROR AT = $type - status = $status")
                responseListener?.onError(command.info)
            }
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        log("On Characteristic Changed ${characteristic?.uuid}")
        // When the value is notified to the app, call the callback function onNotify(CommandInfo, value)
        characteristic?.let { changed ->
            SensorCommand.CommandInfo.ofCharacteristic(changed.uuid)?.let {
                val value = changed.value
                // Notifications neither complete nor require a queued command.
                responseListener?.onNotify(it, value)
            }
        }
    }

    /**
     * Removes the finished head and marks the chain idle; executeNextCommand sets the flag again
     * if work remains.
     */
    private fun setCommandAsComplete() {
        if (commandQueue.isNotEmpty()) {
            commandQueue.remove()
        }
        commandInProgress = false
    }

    private fun executeNextCommand() {
        log("Execute next command $macAddress")
        // Returns without touching commandInProgress, so the flag keeps whatever value the caller
        // left.
        if (commandQueue.isEmpty()) {
            log("No commands to execute for $macAddress")
            return
        }
        commandInProgress = true
        val command = commandQueue.peek()
        // success only means the request was handed to the GATT client; the sensor's answer
        // arrives later in processResponse.
        val success = command?.let {
            when (it.info.type) {
                SensorCommand.Type.READ -> read(command.info.service, command.info.characteristic)
                SensorCommand.Type.WRITE -> write(command.info.service, command.info.characteristic, command.value)
                SensorCommand.Type.SUBSCRIBE -> subscribe(command.info.service, command.info.characteristic)
            }
        } ?: false
        commandAwaitingCallback = success
        if (!success) {
            // A request that could not be issued stays at the head with commandInProgress still
            // true, so the queue does not advance on its own.
            responseListener?.onError(command?.info)
        }
        log("Command execution Success? = $success")
    }

    private fun write(service: String, characteristic: String, dataToWrite: ByteArray): Boolean {
        val command = BleCommand.createWriteCommand(service, characteristic, dataToWrite)
        log("Writing command for service $service and characteristic $characteristic")
        // Without a GATT client this yields false, which executeNextCommand reports as an error.
        return gatt?.writeCharacteristicsFromCommand(command) ?: false
    }

    private fun read(service: String, characteristic: String): Boolean {
        val command = BleCommand.createReadCommand(service, characteristic)
        log("Reading command for service $service and characteristic $characteristic gatt is null? ${gatt == null}")
        return gatt?.readCharacteristicsFromCommand(command) ?: false
    }

    private fun subscribe(service: String, characteristic: String): Boolean {
        val command = BleCommand.createNotifyCommand(service, characteristic)
        // Enabling notification is answered in onDescriptorWrite, which completes the SUBSCRIBE
        // command.
        return gatt?.enableCharacteristicNotification(command) ?: false
    }

    /**
     * Any value outside the four profile constants maps to UNKNOWN.
     */
    private fun Int.toState(): SensorBleConnector.State = when (this) {
        BluetoothProfile.STATE_CONNECTED -> SensorBleConnector.State.CONNECTED
        BluetoothProfile.STATE_CONNECTING -> SensorBleConnector.State.CONNECTING
        BluetoothProfile.STATE_DISCONNECTED -> SensorBleConnector.State.DISCONNECTED
        BluetoothProfile.STATE_DISCONNECTING -> SensorBleConnector.State.DISCONNECTING
        else -> SensorBleConnector.State.UNKNOWN
    }
}
