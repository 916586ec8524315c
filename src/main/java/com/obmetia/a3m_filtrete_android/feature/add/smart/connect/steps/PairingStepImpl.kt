/*
 * Pairs a filter sensor over Bluetooth after a server check of its UPC and MAC address.
 * startPairing opens or reuses a connector session and calls the check-filter API. A barcode-type
 * or rejected UPC leads to the problematic-sensor screen, and a known sensor goes to the
 * known-sensor screen. A new sensor gets a GUID from the server; the GUID is written to the sensor
 * in two halves, and the sensor state, version, lot number and SKU are read back. The flow ends
 * with a Unix-time write, which shows the success state and notifies the listener. State lives in
 * mutable fields, so startPairing must run before cancel or startPairingKnownSensor.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnector
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorBleConnectorSessionProvider
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorCommand
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorResponseListener
import com.obmetia.a3m_filtrete_android.ble.sensor.SensorTokenCleaner
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.enums.SensorFoundState
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorContract
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import com.obmetia.a3m_filtrete_android.shared.extensions.toByteArray
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.events.PairingWithSensor
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.hexToByteArray
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * Seconds the success state stays visible before the listener is told the sensor is paired.
 */
private const val TIMER_VALUE_SUCCESS_STATE = 2L
/**
 * Hex prefixes put before each half of the token before the halves are turned into bytes for the
 * two UUID writes.
 */
private const val COMMAND_WRITE_D_1 = "00001100"
private const val COMMAND_WRITE_D_2 = "00001101"
/**
 * Seconds the check-filter result is held back before it is handled on the main thread.
 */
private const val DELAY_TIME_TO_BETTER_READ_STATUS = 1L
/**
 * Compared with the second byte of a SENSOR_STATE read; only this value lets pairing continue.
 */
private const val LOCKED_STATE: Byte = 1
/**
 * A UPC counts as problematic only when an HTTP error has this status code and its error body has
 * the reason code below.
 */
private const val PROBLEMATIC_SENSOR_ERROR_CODE = 400
private const val PROBLEMATIC_SENSOR_REASON_CODE = 1
private const val TAG = "pairing"

internal class PairingStepImpl(
    private val view: ConnectSensorContract.View,
    private val sensorBleConnectorSessionProvider: SensorBleConnectorSessionProvider,
    private val sensorTokenCleaner: SensorTokenCleaner,
    private val analyticsTrigger: AnalyticsTrigger,
    private val filterService: FilterService,
    private val connectivityProvider: ConnectivityProvider
) : PairingStep, SensorResponseListener {

    /**
     * Holds the API and timer subscriptions. dispose clears it rather than disposing it, so it
     * still accepts subscriptions if pairing starts again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays null until the session provider's callback runs, and goes back to null after dispose.
     */
    private var sensorBleConnector: SensorBleConnector? = null

    private lateinit var sensorData: SensorRawData

    /**
     * True from the moment the token writes are queued until the success timer fires. While it is
     * true, cancel asks the token cleaner to clear the sensor instead of only disconnecting.
     */
    private var shouldClearToken: Boolean = false

    /**
     * When true, getGUID skips the pairing-state screen.
     */
    private var isProblematic: Boolean = false
    /**
     * Once set, later errors or lost connectivity no longer replace the success screen with an
     * error screen.
     */
    private var isOnSuccessState: Boolean = false
    /**
     * Set only when the check-filter call succeeds, and read again in the success timer, so
     * pairing must not reach success without it.
     */
    private lateinit var checkFilterResponse: CheckFilterResponse

    private lateinit var pairingStepListener: PairingStepListener

    override fun startPairing(sensorData: SensorRawData, pairingStepListener: PairingStepListener, isProblematicSensor: Boolean) {
        this.sensorData = sensorData
        this.isProblematic = isProblematicSensor
        this.pairingStepListener = pairingStepListener

        // The connector session is requested here, but the filter check below starts without
        // waiting for the session callback.
        initConnector(sensorData.macAddress)
        validateSensor()
    }

    /**
     * Dispatches each read result to its parser; any other command info is ignored.
     */
    override fun onRead(info: SensorCommand.CommandInfo, dataValue: ByteArray) {
        when (info) {
            SensorCommand.CommandInfo.SENSOR_STATE -> this.readSensorStatePairing(dataValue)
            SensorCommand.CommandInfo.HARDWARE_FIRMWARE_VERSION -> this.readHardwareFirmwareVersion(dataValue)
            SensorCommand.CommandInfo.LOT_NUMBER -> this.readLotNumber(dataValue)
            SensorCommand.CommandInfo.SKU -> this.readSku(dataValue)
            else -> Unit
        }
    }

    override fun onWrite(info: SensorCommand.CommandInfo) {
        when (info) {
            // The Unix-time write is queued last, after the state, version, lot and SKU commands,
            // so its confirmation marks the end of pairing. Acknowledgements of the UUID writes
            // fall through to the else branch.
            SensorCommand.CommandInfo.UNIX_TIME -> showSuccessfulPairingScreen()
            else -> Unit
        }
    }

    override fun onDisconnected(isDisconnectionExpected: Boolean) {
        // Disconnections that the connector reports as expected, such as those from disconnect
        // during cancel, are not treated as errors.
        if (!isDisconnectionExpected) {
            onPairingError(PairingErrorReason.LOST_CONNECTION)
        }
    }

    override fun onError(info: SensorCommand.CommandInfo?) {
        onPairingError(PairingErrorReason.BLUETOOTH)
    }

    /* Pairing Process Methods */

    private fun validateSensor() {
        log("Checking filter - upc: ${sensorData.upc} - mac: ${sensorData.macAddress}", TAG)
        compositeDisposable.add(
                filterService.checkFilter(sensorData.upc, sensorData.macAddress)
                        .subscribeOn(Schedulers.io())
                        .delay(DELAY_TIME_TO_BETTER_READ_STATUS, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            checkFilterResponse = it
                            // A filter type equal to the barcode value is handled like the HTTP
                            // problematic-sensor error below.
                            if (it.filterType == FilterType.BARCODE.value) {
                                handleProblematicUPC()
                            } else {
                                treatFilterCheckup()
                            }
                        }, {
                            logError(it, "Error on Check Filter API Call")
                            // Both conditions must hold, for example status 400 with reason code
                            // 1. A 400 with any other reason falls through to the connectivity
                            // check, which picks the no-internet screen or the support screen.
                            if (it is HttpException &&
                                    ErrorResponse.create(it.response()?.errorBody()).reasonCode == PROBLEMATIC_SENSOR_REASON_CODE &&
                                    it.code() == PROBLEMATIC_SENSOR_ERROR_CODE) {
                                handleProblematicUPC()
                            } else if (!connectivityProvider.isConnected()) {
                                handleNoInternet()
                            } else {
                                view.runOnUiThread { view.showErrorSupportScreen() }
                            }
                        })
        )
    }

    private fun treatFilterCheckup() {
        log("Checking new sensor", TAG)
        // A null active flag means the server has no record of the sensor, so it is paired as new.
        // Any Boolean value, true or false, means the sensor is known.
        if (checkFilterResponse.filterActiveFlag == null) {
            handleNewSensor()
        } else {
            handleKnownSensor()
        }
    }

    private fun handleProblematicUPC() {
        // Stops pending calls and releases the connector before the problematic-sensor screen
        // takes over.
        dispose()
        view.showDetectProblematicSensorScreen(sensorData)
    }

    private fun handleNewSensor() {
        log("${sensorData.macAddress} is new sensor", TAG)
        analyticsTrigger.eventSensorFound(SensorFoundState.NEW.state, sensorData.macAddress)
        getGUID()
    }

    private fun handleKnownSensor() {
        log("${sensorData.macAddress} is a known sensor", TAG)
        // The sensor data is filled from the server response before the availability check below
        // reads it.
        sensorData.loadKnownFilterCheckupResponse(checkFilterResponse)
        if (sensorData.isSensorAvailable) {
            analyticsTrigger.eventSensorPowerCycle(sensorData.id)
        }
        // The flag is non-null here because treatFilterCheckup checked it. The fallback only
        // satisfies the nullable type.
        val isActive = checkFilterResponse.filterActiveFlag ?: false
        if (isActive) {
            log("${sensorData.macAddress} is active", TAG)
            analyticsTrigger.eventSensorFound(SensorFoundState.POWER_CYCLED.state, sensorData.macAddress)
        } else {
            log("${sensorData.macAddress} is not active", TAG)
            analyticsTrigger.eventSensorFound(SensorFoundState.DELETED.state, sensorData.macAddress)
        }
        pairingStepListener.onSensorKnownPaired(sensorData, checkFilterResponse)
        val filterLabel = checkFilterResponse.filterLabel
        // A missing label is shown as an empty string. The second argument is the inverse of the
        // active flag.
        view.showKnownSensorScreen(filterLabel ?: "", !isActive)
    }

    private fun getGUID() {
        log("Getting GUID", TAG)
        if (!isProblematic) {
            view.runOnUiThread {
                view.showPairingState()
            }
        }
        compositeDisposable.add(
                filterService.getGuid()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The token is stored on the sensor data before the write, so cancel
                            // and startPairingKnownSensor can use the same value later.
                            sensorData.deviceToken = it.value
                            startPairing(sensorData.deviceToken)
                        }, {
                            logError(it, "Error on GetUUID API Call")
                            // A failed GUID call counts as a pairing error only while the device
                            // still reports connectivity; otherwise the no-internet screen is
                            // shown.
                            if (!connectivityProvider.isConnected()) {
                                handleNoInternet()
                            } else {
                                onPairingError(PairingErrorReason.GUID_API)
                            }
                        })
        )
    }

    override fun startPairingKnownSensor() {
        // Reuses the token already on the sensor data and opens a connector session first if
        // dispose has released it.
        initConnector(sensorData.macAddress) {
            startPairing(sensorData.deviceToken)
        }
    }

    override fun showSuccessfulPairingScreen() {
        isOnSuccessState = true
        view.runOnUiThread { view.showSuccessState() }
        compositeDisposable.add(
                Completable.timer(TIMER_VALUE_SUCCESS_STATE, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    log("Calling properly screen", TAG)
                                    // Pairing is complete, so a later cancel only disconnects and
                                    // leaves the token on the sensor.
                                    shouldClearToken = false
                                    pairingStepListener.onSensorPaired(sensorData, checkFilterResponse)
                                },
                                {
                                    logError(it, "Success state problem")
                                    // Only a failure of the timer itself reaches here; the success
                                    // flag stays set.
                                    view.runOnUiThread {
                                        view.showDefaultErrorScreen()
                                    }
                                }
                        )
        )

    }

    private fun initConnector(macAddress: String, onComplete: (() -> Unit)? = null) {
        // A second call while a connector exists runs the callback at once without asking for a
        // new session.
        if (sensorBleConnector == null) {
            sensorBleConnectorSessionProvider.getSession(macAddress) {
                // Registering before the connector is stored and the callback runs means no
                // command result from the queued work is missed.
                it.registerListener(this)
                sensorBleConnector = it
                onComplete?.invoke()
            }
        } else {
            onComplete?.invoke()
        }
    }

    private fun startPairing(token: String) {
        log("Start pairing", TAG)

        // The token is split at half its length. For 32 characters, the first write gets
        // characters 0 to 15 after its prefix, and the second gets 16 to 31. With an odd length
        // such as 33, the second half is one character longer.
        val firstUUID = COMMAND_WRITE_D_1 + token.substring(0, token.length / 2)
        val firstCommandUUID = firstUUID.hexToByteArray()

        val secondUUID = COMMAND_WRITE_D_2 + token.substring(token.length / 2)
        val secondCommandUUID = secondUUID.hexToByteArray()

        log("GUID - $token", TAG)

        // Set before the writes are queued, so a cancel from this point on treats the sensor as
        // holding a token that must be cleaned.
        shouldClearToken = true

        // Nothing is queued if the connector is still null. The state read after the two writes
        // shows whether the sensor accepted the token.
        sensorBleConnector?.addCommandsInExecutionQueue(
                SensorCommand.Write.createUUIDCommand(firstCommandUUID),
                SensorCommand.Write.createUUIDCommand(secondCommandUUID),

                SensorCommand.Read.createSensorStateCommand()
        )
    }

    private fun readSensorStatePairing(dataValue: ByteArray) {
        log("Read command - SENSOR_STATE - checking state", TAG)

        // The read must return at least two bytes; fewer would throw an index exception here.
        val sensorState = dataValue[0]
        val tokenState = dataValue[1]

        if (tokenState == LOCKED_STATE) {
            log("Read command - sensorState: $sensorState - tokenState: $tokenState", TAG)

            // Current epoch time in whole seconds, turned into bytes for the final write command.
            val utcUnixInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            val unixTimeBytes = utcUnixInSeconds.toByteArray()

            log("Read command - Reading VERSION - LOT_NUMBER - SKU", TAG)
            log("Read command - Writing Unix Time - $unixTimeBytes", TAG)

            sensorBleConnector?.addCommandsInExecutionQueue(
                    SensorCommand.Read.createVersionCommand(),
                    SensorCommand.Read.createLotNumberCommand(),
                    SensorCommand.Read.createSkuCommand(),

                    SensorCommand.Write.createUnixTimeCommand(unixTimeBytes)
            )
        } else {
            // Any token state other than the locked value ends pairing as a Bluetooth error.
            onPairingError(PairingErrorReason.BLUETOOTH)
        }
    }

    private fun readLotNumber(dataValue: ByteArray) {
        // Byte.toString gives signed decimal text, so a raw byte 0xC8 is stored as "-56" and 0x05
        // as "5".
        sensorData.lotNumber = dataValue[0].toString()
        sensorData.boxNumber = dataValue[1].toString()
        log("Lot number = ${sensorData.lotNumber} Box number = ${sensorData.boxNumber}", TAG)
    }

    private fun readSku(dataValue: ByteArray) {
        // The SKU bytes are decoded with the device's default charset, not a fixed encoding.
        val charset = Charset.defaultCharset()

        sensorData.sku = String(dataValue, charset)
        log("SKU = ${sensorData.sku} ")
    }

    private fun readHardwareFirmwareVersion(dataValue: ByteArray) {
        // The first byte is the hardware version and the second the firmware version, each stored
        // as signed decimal text.
        sensorData.hardwareVersion = dataValue[0].toString()
        sensorData.firmwareVersion = dataValue[1].toString()

        log("Hardware Version = ${sensorData.hardwareVersion} Firmware Version = ${sensorData.firmwareVersion}", TAG)
    }

    /* Utils Methods */

    private fun onPairingError(reason: PairingErrorReason) {
        logError("Pairing error triggered because ${reason}", TAG)

        // Each reason maps to its own analytics event before the flow is torn down.
        when (reason) {
            PairingErrorReason.BLUETOOTH -> analyticsTrigger.triggerEvent(PairingWithSensor.BluetoothError)
            PairingErrorReason.GUID_API -> analyticsTrigger.triggerEvent(PairingWithSensor.GuidApiError)
            PairingErrorReason.LOST_CONNECTION -> analyticsTrigger.triggerEvent(PairingWithSensor.LostConnection)
        }

        dispose()
        // After the success state has been shown, late errors such as the disconnect that follows
        // pairing are only logged and tracked.
        if (!isOnSuccessState) {
            view.runOnUiThread { view.showErrorSupportScreen() }
        }
    }

    private fun handleNoInternet() {
        dispose()
        if (!isOnSuccessState) {
            view.runOnUiThread { view.showNoInternetScreen() }
        }
    }

    /* Contract Methods */

    override fun cancel() {
        // A connector must exist before cleaning or disconnecting, so a session is opened again if
        // dispose has released it. The dispose at the end releases it once more.
        initConnector(sensorData.macAddress) {
            if (shouldClearToken) {
                shouldClearToken = false
                sensorTokenCleaner.clean(sensorData.macAddress)
            } else {
                sensorBleConnector?.disconnect()
            }

            dispose()
        }
    }

    override fun dispose() {
        // Cancels pending API calls and the success timer, then empties the command queue and
        // detaches the listener, so later callbacks from this connector no longer reach this step.
        compositeDisposable.clear()
        sensorBleConnector?.clearCommandsQueue()
        sensorBleConnector?.removeListener()
        sensorBleConnector = null
    }

    enum class PairingErrorReason { BLUETOOTH, GUID_API, LOST_CONNECTION }
}
