/*
 * Runs a single BLE GATT link to the device at the registered MAC address, works through a FIFO
 * queue of RapCommand writes and reads over it, and reports the outcomes to RapResponseListener
 * instances on the main thread. Adding a command triggers a connect. The GATT callbacks then chain
 * the connection, an optional wait for bonding, service discovery, the notification subscription
 * and the write of the queue head, which is split into batches sent one per write callback. A
 * command with a responseType stays at the queue head until the RapDataHandler assembles
 * notification bytes into a matching onDataIsComplete call, with a TimeOutHandler timer as a
 * guard. The queue, batches, gatt and flags are shared between callers and callbacks, and
 * closeConnection resets them all.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import com.obmetia.a3m_filtrete_android.ble.BleCommand
import com.obmetia.a3m_filtrete_android.ble.BleConnector
import com.obmetia.a3m_filtrete_android.shared.extensions.enableCharacteristicNotification
import com.obmetia.a3m_filtrete_android.shared.extensions.readCharacteristicsFromCommand
import com.obmetia.a3m_filtrete_android.shared.extensions.toUUID
import com.obmetia.a3m_filtrete_android.shared.extensions.writeCharacteristicsFromCommand
import com.obmetia.a3m_filtrete_android.shared.utils.ArraySplitter
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandler
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandlerImpl
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives assembled responses as the data handler's completion listener once registerMacAddress
 * has run. The abort command is recognised by its bytes in executeNextBatch and by its
 * commandInfo.type in completeCommandExecution.
 */
class RapBleConnectorImpl(
    private val context: Context,
    private val abortCommand: RapCommand,
    private val bondReceiver: RapBondReceiver = RapBondReceiverImpl(context),
    private val rapDataHandler: RapDataHandler = RapDataHandlerImpl(),
    private val timeOutHandler: TimeOutHandler = TimeOutHandlerImpl()
) : BleConnector<RapCommand>(context),
    RapBleConnector, RapBleConnectorRelease, RapDataHandler.OnDataCompleteListener {

    /**
     * Pending slices of the head command's bytes. executeCommandInBatches appends to it and each
     * executeNextBatch pops one, so it is empty once the last slice has been handed over.
     */
    private val commandBatches = LinkedList<ByteArray>()
    /**
     * Copy-on-write, so the loops in treatState iterate a snapshot and listeners added or removed
     * during a dispatch do not disturb it.
     */
    private var responseListener: CopyOnWriteArrayList<RapResponseListener> = CopyOnWriteArrayList<RapResponseListener>()
    /**
     * Holds isFailure of the last emitted state. While it is true, a BondFailed state is dropped.
     */
    private var alreadyReceivedFailure = false
    /**
     * Set when the link came up while the device was still bonding; treatBondStateUpdate then
     * starts discovery once the device reads as bonded.
     */
    private var awaitingBondForDiscovery = false


    /**
     * Region : Initialization
     */

    override val isConnected: Boolean
        get() = gatt != null

    /**
     * Null and empty addresses both count as unregistered, while addCommandsInExecutionQueue only
     * checks for null.
     */
    override val hasMacAddressRegistered get() = !macAddress.isNullOrEmpty()

    private val BluetoothDevice.isBonded: Boolean
        get() = bondState == BluetoothDevice.BOND_BONDED

    /**
     * A listener registered twice still gets each event once.
     */
    override fun registerListener(rapResponseListener: RapResponseListener) {
        if (!responseListener.contains(rapResponseListener)) {
            responseListener.add(rapResponseListener)
        }
    }

    override fun unregisterListener(rapResponseListener: RapResponseListener) {
        responseListener.remove(rapResponseListener)
    }

    /**
     * release calls this before disconnecting, so events raised during teardown reach no listener.
     */
    override fun unregisterAllListeners() {
        responseListener.clear()
    }

    /**
     * Until this runs, the data handler has no completion listener, so responses never reach
     * onDataIsComplete.
     */
    override fun registerMacAddress(macAddress: String) {
        this.macAddress = macAddress
        rapDataHandler.registerDataCompletionListener(this)
    }

    /**
     * Appends the commands and, unless a command is marked in progress, starts work: a connect
     * when gatt is null, otherwise a resubscribe or a direct run of the head.
     */
    override fun addCommandsInExecutionQueue(
        commands: Array<RapCommand>,
        reSubscribe: Boolean,
        isUniqueCommand: Boolean
    ) {
        commands.forEach { commandType ->
            log("On new commandType added, name: ${commandType.commandInfo.name} - reSubscribe: $reSubscribe")
            // With isUniqueCommand, a command already queued (by equals) is skipped: adding [A, B]
            // to a queue [A] gives [A, B], without the flag [A, A, B].
            if (!isUniqueCommand || !commandQueue.contains(commandType))
                commandQueue.add(commandType)
        }

        if (!commandInProgress) {
            // Without an address the commands stay queued and listeners get onMacAddressMissing.
            macAddress?.let {
                connectOrExecuteNextCommand(it, reSubscribe)
            } ?: treatState(RapBleState.MacAddressMissing)

        }
    }

    override fun clearCommandsQueue() {
        log("Cleaning commandType queue -  Is it already empty? ${commandQueue.isEmpty()}")
        commandQueue.clear()
        // Dropping the batches as well means a later write callback finds none left, and
        // completeCommandExecution then sees an empty queue and does nothing.
        commandBatches.clear()
    }

    /**
     * When connected, this only requests the disconnect, and the STATE_DISCONNECTED callback runs
     * closeConnection. Otherwise it closes at once. The check runs when the posted block runs, not
     * at call time.
     */
    override fun disconnect() {
        log("Disconnecting - isConnected: $isConnected")
        runOnUiThread {

            // Removed first so bond updates during teardown no longer start discovery or emit
            // BondFailed.
            bondReceiver.unregisterBondReceiver()

            if (isConnected) {
                gatt?.disconnect()
            } else {
                closeConnection()
            }

            if (!isBluetoothEnabled) {
                treatState(RapBleState.BluetoothOff)
            }
        }
    }

    /**
     * Region: Connection
     */
    override fun connectOrExecuteNextCommand(macAddress: String, reSubscribe: Boolean) {
        // When a link exists, reSubscribe renews the subscription, and its onDescriptorWrite then
        // runs the head command.
        log("Connect or execute next command $macAddress")
        if (!isConnected) {
            connectTo(macAddress)
        } else {
            treatCommandExecution(reSubscribe)
        }
    }

    override fun connectTo(macAddress: String) {
        if (isBluetoothEnabled) {
            log("On trying to connect with = $macAddress")
            val device = bluetoothAdapter.getRemoteDevice(macAddress)

            // Registered before connecting so that bond changes during the attempt reach
            // treatBondStateUpdate.
            bondReceiver.registerBondReceiver(::treatBondStateUpdate)
            log("Device already bonded? ${device.isBonded}")
            // gatt is set only when the posted block runs, so isConnected stays false until then.
            runOnUiThread {

                gatt = device.connect(context, this)
                gatt?.let {
                    //The connection state will be notified in [onConnectionStateChange] method.
                } ?: run {
                    log("Gatt still null, calling error and disconnecting")
                    // A null gatt means no attempt is under way. disconnect then finds no
                    // connection and closes local state.
                    treatState(RapBleState.Error)
                    disconnect()
                }
            }
        } else {
            // With Bluetooth off, disconnect reports onBluetoothOff.
            disconnect()
        }
    }

    /**
     * A failed or unknown bond ends the queue. Any other state matters only when discovery was
     * deferred. Every update stops the timer, so any bond event cancels a running subscription or
     * response timeout.
     */
    private fun treatBondStateUpdate(bond: BondState) {
        when (bond) {
            BondState.FAILED, BondState.UNKNOWN -> {
                clearCommandsQueue()
                treatState(RapBleState.BondFailed)
            }

            else -> {
                if (awaitingBondForDiscovery && gatt?.device?.isBonded == true) {
                    awaitingBondForDiscovery = false
                    gatt?.let { startServiceDiscovery(it) }
                }
            }
        }
        timeOutHandler.stopTimer()
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        logStatus("onConnectionStateChange", status)

        // When checkAndTreatUnknownError returns true, nothing else in this callback runs.
        if (checkAndTreatUnknownError(status, newState)) {
            return
        }

        log("On state changed = $newState, status = $status")
        log("Is congested: ${status == DEVICE_GATT_CONNECTION_CONGESTED}")


        val bondState: Int? = gatt?.device?.bondState
        if (status == BluetoothGatt.GATT_SUCCESS) {
            when {
                // Connected reaches no listener, since treatState has no branch for it. It only
                // updates alreadyReceivedFailure.
                newState == BluetoothProfile.STATE_CONNECTED && isBluetoothEnabled -> {
                    reconnectBleErrorsAttempts = 0
                    treatState(RapBleState.Connected)

                    // While the device is still bonding, discovery is started once the bond
                    // completes.
                    if (bondState == BluetoothDevice.BOND_NONE || bondState == BluetoothDevice.BOND_BONDED)
                        startServiceDiscovery(gatt)
                    else
                        awaitingBondForDiscovery = true
                }

                // closeConnection also clears the queue, so commands pending at disconnection are
                // dropped rather than resent on the next connect.
                newState == BluetoothProfile.STATE_DISCONNECTED -> {
                    log("Closing connection after disconnection")
                    treatState(RapBleState.Disconnected)
                    closeConnection()
                }

                else -> {
                }
            }
        } else {
            // The bond state is read before closing because it decides which failure the listeners
            // hear.
            onConnectionFailed(newState, status, bondState)
        }
    }

    private fun startServiceDiscovery(gatt: BluetoothGatt) {
        log("Discovering services ${gatt.services.isEmpty()}")
        // The result of discovery arrives in onServicesDiscovered.
        val isSuccess = gatt.discoverServices()
        if (!isSuccess) {
            log("Discovering services failed!")
            // A refused discovery is reported as an error, but the link stays open.
            treatState(RapBleState.Error)
        }
    }

    /**
     * Closes first, so gatt is null and the queue empty before any listener runs. Bluetooth off
     * takes precedence. A bonded device yields Disconnected when isKnownConnectionState accepts
     * the state and Error otherwise. An unbonded device yields BondFailed, and a still-bonding one
     * is only logged.
     */
    private fun onConnectionFailed(connectionState: Int, status: Int, bondState: Int?) {
        log("Connection failed with status: ${status}")
        closeConnection()

        if (!isBluetoothEnabled) {
            treatState(RapBleState.BluetoothOff)
        } else when (bondState) {
            BluetoothDevice.BOND_BONDED -> {
                if (isKnownConnectionState(connectionState)) {
                    treatState(RapBleState.Disconnected)
                } else {
                    treatState(RapBleState.Error)
                }
            }

            BluetoothDevice.BOND_NONE -> {
                treatState(RapBleState.BondFailed)
            }

            else -> {
                logTerribleError("Unexpected error, device still bonding")
            }
        }
    }

    /**
     * Region: Commands
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        logStatus("onServicesDiscovered", status)

        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Public characteristics are read directly, everything else needs the subscription
            val command = commandQueue.peek()
            // A public head command is read without subscribing. Any other head, or an empty
            // queue, goes through subscribe, whose onDescriptorWrite starts the head.
            if (command?.commandInfo?.isPublic == true) {
                read(command.commandInfo)
            } else if (!subscribe()) {
                disconnect()
                treatState(RapBleState.Error)
            }
        } else {
            disconnect()
        }
    }

    private fun treatCommandExecution(reSubscribe: Boolean) {
        if (reSubscribe) {
            if (!subscribe()) {
                // If the subscription cannot start, this connects again, which leads back through
                // discovery to a fresh subscription.
                connectTo(macAddress ?: "")
            }
        } else {
            executeNextCommand()
        }
    }

    /**
     * Only peeks: the head stays queued until its write completes without a responseType or its
     * response arrives.
     */
    private fun executeNextCommand() {
        if (commandQueue.isEmpty()) return

        commandQueue.peek()?.let { command ->
            val dataToSend = command.value

            log("Execute command ${command.commandInfo.name} of size = ${dataToSend.size}")
            executeCommandInBatches(dataToSend)
        }
    }

    private fun executeCommandInBatches(dataToSend: ByteArray) {
        // Only the first batch is written here; the rest follow from onCharacteristicWrite.
        commandBatches.addAll(ArraySplitter.splitByteArrayInBatches(dataToSend, limit = COMMAND_SIZE_LIMIT_BYTES))
        executeNextBatch()
    }

    /**
     * Trace: a command split into three batches writes batch one here and batches two and three
     * from the next two write callbacks. The callback for batch three finds the list empty and
     * completes the command.
     */
    private fun executeNextBatch() {
        val command = commandQueue.peek()
        // LinkedList.pop throws NoSuchElementException on an empty list, so at least one batch
        // must be present.
        val nextBatch = commandBatches.pop()

        // An empty queue counts as a failed write.
        val success = command?.let { write(it.commandInfo, nextBatch) } ?: false

        // Runs after the last batch was handed over, before its write callback arrives.
        if (success && command != null && commandBatches.isEmpty()) {
            log("Command ${command.commandInfo.name} execution completed")
            // When the abort command has a responseType, its timeout also disconnects. The abort
            // command never sets commandInProgress.
            val isAbortCommand = command.value.contentEquals(abortCommand.value)

            command.commandInfo.responseType?.let {
                handleCommandTimeOut(command, isAbortCommand)
            }

            // Blocks addCommandsInExecutionQueue from starting work; completeCommandExecution
            // clears it in the write callback.
            if (!isAbortCommand) commandInProgress = true
        } else if (!success) {
            // Listeners get onError(false). The queue and remaining batches are left as they are.
            treatState(RapBleState.Error)
        }
    }

    /**
     * Resets all per-connection state. Nulling gatt last also makes isConnected false.
     */
    private fun closeConnection() {
        log("Closing connection")

        timeOutHandler.stopTimer()
        clearCommandsQueue()
        awaitingBondForDiscovery = false

        gatt?.close()
        gatt = null
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
        logStatus("onCharacteristicRead - ${characteristic?.value?.toString(Charset.defaultCharset())}", status)

        // The head is taken off the queue and its value, or an empty array, goes to listeners. No
        // next command is started here.
        lastCommandExecuted = commandQueue.poll()
        lastCommandExecuted?.let { command ->
            treatState(RapBleState.ResponseSuccess(command.commandInfo, characteristic?.value ?: ByteArray(0x00)))
        }

    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        logStatus("onCharacteristicWrite - CommandBatches SIZE = ${commandBatches.size}", status)

        // With one batch outstanding at a time, each acknowledged write sends the next batch or,
        // after the last one, completes the command.
        if (commandBatches.isEmpty()) {
            completeCommandExecution()
        } else {
            executeNextBatch()
        }

    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        log("Received new message from subscription")

        // Only notifications from SUBSCRIBE_CHARACTERISTIC count. Any such packet stops the timer,
        // even one that does not complete a response.
        if (characteristic?.uuid != null && characteristic.uuid == SUBSCRIBE_CHARACTERISTIC.toUUID()) {
            timeOutHandler.stopTimer()
            val data = characteristic.value
            rapDataHandler.treatReceivedBytes(data)
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        log("Subscription completed")
        logStatus("onDescriptorWrite", status)
        // A finished subscription cancels the subscription timer and starts the head command. With
        // an empty queue nothing more happens.
        timeOutHandler.stopTimer()
        executeNextCommand()
    }

    /**
     * Region: Subscribe
     */
    private fun subscribe(): Boolean {
        log("On subscribe to characteristic")
        // Only a gatt known to have no services fails here.
        if (gatt?.services?.isEmpty() == true) {
            log("No service available to subscribe")
            return false
        }
        // Armed before the descriptor write, so a missing onDescriptorWrite ends in a TimeOut that
        // clears the queue.
        createTimeOut(
            rapTimeOut = SUBSCRIPTION_TIMEOUT_MILLIS
        )
        val notifyCommand = BleCommand.createNotifyCommand(
            RAP_SERVICE,
            SUBSCRIBE_CHARACTERISTIC
        )
        // Returns false when gatt is null.
        return gatt?.enableCharacteristicNotification(notifyCommand) ?: false
    }

    /**
     * Region: Read write
     */
    private fun write(commandInfo: RapCommandInfo, dataToWrite: ByteArray): Boolean {
        log("On write characteristic")
        val writeCommand = BleCommand.createWriteCommand(
            service = commandInfo.service,
            characteristic = commandInfo.characteristic,
            dataToWrite = dataToWrite
        )
        return gatt?.writeCharacteristicsFromCommand(writeCommand) ?: false
    }

    /**
     * The reply arrives in onCharacteristicRead.
     */
    private fun read(commandInfo: RapCommandInfo): Boolean {
        log("On read characteristic")
        val readCommand = BleCommand.createReadCommand(
            service = commandInfo.service,
            characteristic = commandInfo.characteristic
        )
        return gatt?.readCharacteristicsFromCommand(readCommand) ?: false
    }

    /**
     * Region: Command reception
     */
    private fun completeCommandExecution() {
        // Clears the flag set in executeNextBatch. A head that expects a response stays queued for
        // onDataIsComplete.
        commandInProgress = false

        commandQueue.peek()?.let { command ->
            treatState(RapBleState.WriteSuccess(command.commandInfo))
            // Abort is matched by type here and ends the connection after WriteSuccess has been
            // emitted.
            if (command.commandInfo.type == abortCommand.commandInfo.type) {
                disconnect()
                return
            } else if (command.commandInfo.responseType == null) {
                // A command without a response finishes on its write, so the next one starts at
                // once.
                lastCommandExecuted = commandQueue.poll()
                executeNextCommand()
            }
        }
    }

    /**
     * Matched only against the queue head. A type that differs from the head's responseType, or a
     * head without one, is logged and dropped. The head then stays queued, and its timer was
     * already stopped in onCharacteristicChanged.
     */
    override fun onDataIsComplete(commandType: Int, data: ByteArray) {
        if (commandQueue.isEmpty().not()) {
            lastCommandExecuted = commandQueue.peek()

            val expectedCommand = lastCommandExecuted?.commandInfo
            val expectedCommandResponseType = expectedCommand?.responseType
            log("New data to command = ${expectedCommand?.name} \n Data = ${data.toString(Charsets.UTF_8)}")

            if (expectedCommandResponseType == null || expectedCommandResponseType != commandType) {
                log("Result different them expected for command ${expectedCommand?.name}")
                log("Expected commandType $expectedCommandResponseType but received commandType = $commandType")
            } else {
                // On a match the head is removed, listeners get the data and the next command
                // runs. For example, a head with responseType 5 accepts only commandType 5.
                commandQueue.poll()
                treatState(RapBleState.ResponseSuccess(expectedCommand, data))
                executeNextCommand()
            }
        } else {
            log("Ignoring the command data received because no command was expected")
        }
    }

    /**
     * Region: State
     */
    private fun treatState(state: RapBleState) {
        log("Emitting new state $state")

        /** avoid duplicated events **/
        if (state is RapBleState.BondFailed && alreadyReceivedFailure) return
        // The flag changes on the calling thread before dispatch. A non-failure state in between
        // lets BondFailed through again.
        alreadyReceivedFailure = state.isFailure

        // Listeners run later, on the main thread, in post order. TimeOut and Error both map to
        // onError, with true only for TimeOut.
        runOnUiThread {
            if (state is RapBleState.ResponseSuccess) {
                responseListener.forEach { listener ->
                    listener.onResponse(state.rapCommandInfo, state.byteArray)
                }
            } else if (state is RapBleState.WriteSuccess) {
                responseListener.forEach { listener ->
                    listener.onSuccessfullyWrite(state.rapCommandInfo)
                }
            } else if (state == RapBleState.Disconnected) {
                responseListener.forEach { listener -> listener.onDeviceDisconnected() }
            } else if (state == RapBleState.TimeOut || state == RapBleState.Error) {
                responseListener.forEach { listener -> listener.onError(state is RapBleState.TimeOut) }
            } else if (state == RapBleState.MacAddressMissing) {
                responseListener.forEach { listener -> listener.onMacAddressMissing() }
            } else if (state == RapBleState.BondFailed) {
                responseListener.forEach { listener -> listener.onBondFailed() }
            } else if (state == RapBleState.BluetoothOff) {
                responseListener.forEach { listener -> listener.onBluetoothOff() }
            }
        }
    }

    /**
     * Region: Timeout
     */
    private fun handleCommandTimeOut(command: RapCommand, shouldDisconnect: Boolean = false) {
        command.commandInfo.responseTimeOut.let { timeOut ->
            createTimeOut(rapTimeOut = timeOut ?: Long.MAX_VALUE, shouldDisconnect)
        }
    }

    private fun createTimeOut(rapTimeOut: Long, shouldDisconnect: Boolean = false) {
        // The single handler serves both subscription and response timeouts.
        timeOutHandler.timeOutInMilliseconds = rapTimeOut
        timeOutHandler.startTimer {
            log("Command execution time out!")
            clearCommandsQueue()
            treatState(RapBleState.TimeOut)
            // Only the abort command's timeout disconnects. Other timeouts leave the link open
            // with an empty queue.
            if (shouldDisconnect) {
                disconnect()
            }
        }
    }


    /**
     * RapBleConnectorRelease
     */

    override fun release(abort: Boolean) {
        log("Releasing RapBleConnector, abort: $abort")
        // Removed first, so the abort write and disconnect that follow notify no listener.
        unregisterAllListeners()
        // Without a connection nothing else happens, and queued commands remain.
        if (isConnected == true) {
            disconnect(abort)
        }
    }

    /**
     * RapBleConnectorRelease: Disconnection
     */
    private fun disconnect(abort: Boolean) {
        if (abort) {
            executeAbortCommand()
        } else {
            clearCommandsQueue()
            disconnect()
        }
    }

    private fun executeAbortCommand() {
        log("Clearing the queue and executing abort command")
        commandQueue.clear()
        commandBatches.clear()

        // The abort command is sent only to a bonded device; an unbonded one is disconnected
        // directly.
        if (gatt?.device?.isBonded == true) {
            commandQueue.add(abortCommand)
            // The abort command's write callback leads to completeCommandExecution, which
            // disconnects.
            executeNextCommand()
        } else {
            disconnect()
        }
    }

    private fun runOnUiThread(run: () -> Unit): Boolean {
        // The block runs later on the main looper. Every caller ignores the returned post result.
        return Handler(context.mainLooper).post(run)
    }
}
