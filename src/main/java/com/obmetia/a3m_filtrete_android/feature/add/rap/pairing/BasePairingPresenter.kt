/*
 * Runs the Bluetooth pairing step for adding a device and checks the device it finds.
 * startRegistering queues GET_DEVICE_INFORMATION on the connector. onResponse passes the decoded
 * serial and firmware to checkRap. checkRap then either compares the serial with the one
 * registered for update or asks the backend whether it is available. readDeviceModel is a separate
 * path that only reports the model. Every failure goes through treatError, which sets state,
 * usually disconnects, records analytics and shows a view error. Subclasses receive the outcome
 * through pairingSuccess, pairingFailed and tryAgain. state stops changing once it reaches
 * COMPLETED.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing

import androidx.annotation.VisibleForTesting
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapCommandInfo
import com.obmetia.a3m_filtrete_android.ble.rap.RapCommandInfo.GET_DEVICE_INFORMATION
import com.obmetia.a3m_filtrete_android.ble.rap.RapCommandInfo.GET_DEVICE_MODEL
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.ble.rap.RapResponseListener
import com.obmetia.a3m_filtrete_android.ble.rap.models.RapInfo
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.BasePairingPresenter.PairingError.*
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningPresenter
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.shared.extensions.isHttpException
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.ProvisioningErrorType
import com.obmetia.lib.analytics.events.RapProvisioning
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.nio.charset.Charset

/**
 * Reason code checked on a failed availability request: a match gives INVALID_SERIAL, and any
 * other failure gives SYSTEM_ERROR.
 */
private const val REASON_CODE_SERIAL_NUMBER_NOT_SUPPORTED = 1

private const val TAG = "RapPairingBasePresenter"

abstract class BasePairingPresenter(
        private val view: BasePairingContract.View,
        private val connectivityProvider: ConnectivityProvider,
        private val indoorService: IndoorDeviceService,
        private val devicesManager: DevicesManager,
        private val rapDataEncoderDecoder: RapDataEncoderDecoder,
        private val rapConnector: RapBleConnector,
        private val analyticsTrigger: AnalyticsTrigger
) : BaseRapProvisioningPresenter(
        view = view,
        rapBleConnectorRelease = rapConnector,
        analyticsTrigger = analyticsTrigger
), BasePairingContract.Presenter, RapResponseListener {

    /**
     * Set from the device information response and null until then; while it is null,
     * checkIfRapIsAvailable sends no request.
     */
    private var serial: String? = null
    /**
     * When this is non-null, checkRap compares the device serial with it instead of asking the
     * backend.
     */
    private var serialToUpdate: String? = null
    /**
     * Set to true when the backend check starts and cleared only by startRegistering; while true,
     * a disconnect with Bluetooth off does not raise BLUETOOTH_OFF.
     */
    private var isCheckingRapAvailability = false
    /**
     * Taken from the device's commsVersion and attached to BLE connecting analytics.
     */
    private var firmwareVersion: String? = null
    override val analyticsPageName: PageName
        get() = PageName.ADD_AP_CODE

    // Once completed, the state no longer changes
    protected var state = State.IDLE
        set(value) {
            // Makes COMPLETED terminal: later treatError assignments, such as IDLE after a
            // disconnect, are ignored.
            if (field != State.COMPLETED) {
                field = value
            }
        }

    /**
     * Unregisters first so the connector stops calling back into a presenter that is being
     * disposed.
     */
    override fun onDispose() {
        rapConnector.unregisterListener(this)
        super.onDispose()
    }

    /**
     * Reads only the model: the reply reaches handleGetDeviceModelCommandResponse through
     * onResponse, and state is left unchanged.
     */
    override fun readDeviceModel() {
        rapConnector.registerListener(this)
        rapConnector.addCommandsInExecutionQueue(arrayOf(rapDataEncoderDecoder.encode(GET_DEVICE_MODEL)))
    }

    /**
     * If state is CHECKING the serial has already been read, so the check is retried without
     * another Bluetooth read; otherwise the device information is read first.
     */
    override fun startRegistering() {
        isCheckingRapAvailability = false
        changeLoadingVisibility(true)
        startBleConnectingTimer()
        if (state == State.CHECKING) {
            checkRap()
        } else {
            startReadingCommands()
        }
    }

    override fun registerRapSerialToUpdate(serial: String) {
        this.serialToUpdate = serial
    }

    /**
     * A non-null errorType means support was requested from an error screen, so the subclass is
     * told pairing failed before support is called.
     */
    override fun onCallSupportAction(errorType: ProvisioningErrorType?) {
        triggerCallSupportOnErrorEvent(errorType)
        if (errorType != null) {
            pairingFailed()
        }
        view.callSupport()
    }

    /**
     * Only the model and device information replies are handled; all other commands are ignored.
     */
    override fun onResponse(command: RapCommandInfo, message: ByteArray) {
        log("On response received $command", TAG)
        when (command) {
            GET_DEVICE_MODEL -> handleGetDeviceModelCommandResponse(message)
            GET_DEVICE_INFORMATION -> handleGetDeviceInformationCommandResponse(message)
            else -> Unit
        }
    }

    /**
     * timeOut is ignored: every connector error is treated as SYSTEM_ERROR, which keeps the
     * connection open.
     */
    override fun onError(timeOut: Boolean) {
        log("Bluetooth error", TAG)
        changeLoadingVisibility(false)
        treatError(PairingError.SYSTEM_ERROR)
    }

    /**
     * The Bluetooth-off check comes first; otherwise only a disconnect during PAIRING triggers a
     * retry, and other states just log analytics.
     */
    override fun onDeviceDisconnected() {
        log("Bluetooth disconnection", TAG)
        triggerBleConnectingAnalytics(false)

        when {
            !isBluetoothEnabled && !isCheckingRapAvailability -> treatError(PairingError.BLUETOOTH_OFF)
            state == State.PAIRING -> tryAgain()
        }
    }

    override fun onBluetoothOff() {
        changeLoadingVisibility(false)
        treatError(PairingError.BLUETOOTH_OFF)
    }

    override fun onSuccessfullyWrite(command: RapCommandInfo) {
        log("On Successfully Write $command", TAG)
    }

    /**
     * A failed bond is reported to the user as a wrongly entered code.
     */
    override fun onBondFailed() {
        log("on Bond failed", TAG)
        triggerBleConnectingAnalytics(false)
        changeLoadingVisibility(false)
        treatError(PairingError.WRONGLY_ENTERED_SERIAL)
    }

    override fun onMacAddressMissing() {
        endFlow()
    }

    /**
     * No-op by default; subclasses override it to show or hide progress.
     */
    open fun changeLoadingVisibility(isVisible: Boolean) {}

    abstract fun pairingSuccess(response: RapResponse)

    abstract fun pairingFailed()

    abstract fun tryAgain()

    /**
     * CHECKING records that the serial is known, so a later startRegistering can skip the
     * Bluetooth read.
     */
    private fun checkRap() {
        state = State.CHECKING
        if (serialToUpdate != null) {
            checkIfRapIsCorrect()
        } else {
            checkIfRapIsAvailable()
        }
    }

    /**
     * The queue is cleared before enqueuing so that earlier commands, such as a pending model
     * read, do not run ahead of the device information read.
     */
    private fun startReadingCommands() {
        state = State.PAIRING
        rapConnector.registerListener(this)
        rapConnector.clearCommandsQueue()
        rapConnector.addCommandsInExecutionQueue(arrayOf(rapDataEncoderDecoder.encode(GET_DEVICE_INFORMATION)))
    }

    /**
     * Connectivity is checked before any request; without it the flow stops with NO_CONNECTION and
     * no request is made.
     */
    private fun checkIfRapIsAvailable() {
        if (!connectivityProvider.isConnected()) {
            changeLoadingVisibility(false)
            return treatError(PairingError.NO_CONNECTION)
        }
        isCheckingRapAvailability = true

        serial?.let { currentSerial ->
            val disposable = indoorService.checkRap(currentSerial)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { changeLoadingVisibility(false) }
                    .subscribe({ response ->
                        if (response.available) {
                            triggerBleConnectingAnalytics(true)
                            // COMPLETED is set before calling the subclass, so later errors cannot
                            // change the state.
                            state = State.COMPLETED
                            pairingSuccess(RapResponse.Serial(currentSerial))
                        } else {
                            triggerBleConnectingAnalytics(false)
                            // The device is not available, so the local cache decides which
                            // "already registered" error to show.
                            handleDeviceNotAvailableError(currentSerial)
                        }
                    }, { throwable ->
                        logError(throwable, "Rap registration failed")
                        // Only an HTTP failure carrying reason code 1 counts as an unsupported
                        // serial.
                        if (throwable.isHttpException(REASON_CODE_SERIAL_NUMBER_NOT_SUPPORTED)) {
                            treatError(PairingError.INVALID_SERIAL)
                        } else {
                            treatError(PairingError.SYSTEM_ERROR)
                        }
                        triggerBleConnectingAnalytics(false)
                    })
            // Kept with the presenter's disposables so the request is dropped when it is disposed.
            addToDisposables(disposable)
        }
    }

    @VisibleForTesting
    internal fun handleDeviceNotAvailableError(serial: String) {
        // Only the locally cached device list is searched; an unavailable serial missing from it
        // is reported as belonging to another account.
        val hasThisRapRegistered = devicesManager.loadCachedRaps().any { it.serialNumber == serial }
        if (hasThisRapRegistered) {
            treatError(PairingError.REGISTERED_THIS_ACCOUNT)
        } else {
            treatError(PairingError.REGISTERED_ANOTHER_ACCOUNT)
        }
    }

    private fun handleGetDeviceModelCommandResponse(message: ByteArray) {
        // Decoded with the platform default charset, and only the digits are kept for lookup; for
        // example "Model 12-34" becomes "1234". The lookup may return null, and the raw string is
        // what goes to analytics.
        val model = String(message, Charset.defaultCharset())
        when {
            model.isNotEmpty() -> {
                val cleanedModelString = model.filter { it.isDigit() }
                val rapModel = RapModel.fromModelNumber(cleanedModelString)
                pairingSuccess(RapResponse.Model(rapModel))
                triggerRapModelEvent(model)
            }
            else -> treatError(PairingError.EMPTY_SERIAL)
        }
    }

    private fun handleGetDeviceInformationCommandResponse(message: ByteArray) {
        // decode returns a pair, and its second value is read as the RapInfo.
        val decodedMessage = rapDataEncoderDecoder.decode(message, RapInfo::class.java)
        log("Command message decoded with success $decodedMessage")
        val rapInfo = decodedMessage.second as RapInfo
        serial = rapInfo.deviceInfo.serial
        firmwareVersion = rapInfo.deviceInfo.commsVersion

        // The serial and firmware must be stored before checkRap runs, because both checks and the
        // analytics read them.
        checkRap()
    }

    private fun checkIfRapIsCorrect() {
        // Here serialToUpdate is non-null, so a null device serial or a different one, such as
        // "A1" against "B2", gives WRONG_DEVICE.
        if (serial == serialToUpdate) {
            triggerBleConnectingAnalytics(true)
            serial?.let { currentSerial ->
                state = State.COMPLETED
                pairingSuccess(RapResponse.Serial(currentSerial))
            }
        } else {
            triggerBleConnectingAnalytics(false)
            changeLoadingVisibility(false)
            treatError(PairingError.WRONG_DEVICE)
        }
    }

    /**
     * Every error except SYSTEM_ERROR disconnects. Serial and wrong-device errors go to PREPARING,
     * SYSTEM_ERROR to PAIRING, and the rest to IDLE. BLUETOOTH_OFF and NO_CONNECTION record no
     * error analytics.
     */
    private fun treatError(error: PairingError) {
        when (error) {
            INVALID_SERIAL -> {
                state = State.PREPARING
                rapConnector.disconnect()
                triggerErrorEvent(ProvisioningErrorType.SERIAL_NUMBER_NOT_SUPPORT)
                view.showInvalidOrEmptySerialNumberError()
            }
            WRONGLY_ENTERED_SERIAL -> {
                state = State.PREPARING
                rapConnector.disconnect()
                triggerErrorEvent(ProvisioningErrorType.SERIAL_NUMBERED_ENTERED_IS_WRONG)
                view.showInvalidCodeError()
            }
            EMPTY_SERIAL -> {
                state = State.IDLE
                rapConnector.disconnect()
                triggerErrorEvent(ProvisioningErrorType.SERIAL_NUMBER_EMPTY)
                view.showInvalidOrEmptySerialNumberError()
            }
            REGISTERED_ANOTHER_ACCOUNT -> {
                state = State.IDLE
                rapConnector.disconnect()
                triggerErrorEvent(ProvisioningErrorType.DEVICE_ALREADY_IN_ANOTHER_ACCOUNT)
                view.showAlreadyRegisteredToAnotherAccountError()
            }
            REGISTERED_THIS_ACCOUNT -> {
                state = State.IDLE
                rapConnector.disconnect()
                triggerErrorEvent(ProvisioningErrorType.DEVICE_ALREADY_IN_ACCOUNT)
                view.showAlreadyRegisteredToThisAccountError()
            }
            WRONG_DEVICE -> {
                state = State.PREPARING
                rapConnector.disconnect()
                triggerErrorEvent(ProvisioningErrorType.WRONG_DEVICE_FOUND)
                view.showWrongDeviceFoundError()
            }
            BLUETOOTH_OFF -> {
                state = State.IDLE
                rapConnector.disconnect()
                view.showBluetoothOffError()
            }
            // The connection stays open and the state stays PAIRING, so a later disconnect still
            // leads to tryAgain.
            SYSTEM_ERROR -> {
                state = State.PAIRING
                triggerErrorEvent(ProvisioningErrorType.SYSTEM_ERROR)
                view.showSystemError()
            }
            NO_CONNECTION -> {
                state = State.IDLE
                rapConnector.disconnect()
                view.showNoInternetConnectionError()
            }
        }
    }

    private fun triggerBleConnectingAnalytics(connected: Boolean) {
        // serial and firmwareVersion are still null if this fires before device information is
        // read, for example on a bond failure.
        analyticsTrigger.triggerEvent(RapProvisioning.BleConnecting(connected, serial, firmwareVersion, isUpdateFlow()))
    }

    private fun startBleConnectingTimer() {
        analyticsTrigger.startEventTimer(AnalyticsEventTypes.PROVISIONING_FLOW_BLE_CONNECTING)
    }

    private fun triggerErrorEvent(errorType: ProvisioningErrorType) {
        analyticsTrigger.triggerEvent(RapProvisioning.Error(errorType, isUpdateFlow()))
    }

    private fun triggerRapModelEvent(rapModel: String) {
        analyticsTrigger.triggerEvent(RapProvisioning.FoundRapModel(rapModel))
    }

    /**
     * Without an error type, a generic support event is recorded with this screen's page name.
     */
    private fun triggerCallSupportOnErrorEvent(errorType: ProvisioningErrorType?) {
        if (errorType != null) {
            analyticsTrigger.triggerEvent(RapProvisioning.CallSupportOnError(errorType, isUpdateFlow()))
        } else {
            analyticsTrigger.triggerEvent(RapProvisioning.CallSupport(analyticsPageName, isUpdateFlow()))
        }
    }

    /**
     * Steps of the flow; COMPLETED is final because the state setter refuses to leave it.
     */
    enum class State {
        IDLE,
        PREPARING,
        PAIRING,
        CHECKING,
        COMPLETED
    }

    /**
     * Serial comes from a successful check, and Model comes from the model read; its model is null
     * when the number is not recognised.
     */
    sealed class RapResponse {
        class Serial(val serialNumber: String) : RapResponse()
        class Model(val model: RapModel?) : RapResponse()
    }

    /**
     * Each value maps in treatError to a state, an optional disconnect, optional analytics and one
     * view error.
     */
    enum class PairingError {
        INVALID_SERIAL,
        EMPTY_SERIAL,
        WRONGLY_ENTERED_SERIAL,
        REGISTERED_ANOTHER_ACCOUNT,
        REGISTERED_THIS_ACCOUNT,
        WRONG_DEVICE,
        SYSTEM_ERROR,
        BLUETOOTH_OFF,
        NO_CONNECTION
    }
}
