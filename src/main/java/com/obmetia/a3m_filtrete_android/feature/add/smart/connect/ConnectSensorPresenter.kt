/*
 * Drives the sensor search and pairing flow. It starts SearchStep, receives the listener
 * callbacks, passes a found sensor to PairingStep when the device is online, and picks the
 * follow-up screen from the paired sensor's flags. connectSensorStatus is set from outside through
 * setStatusConnection and decides which step gets cancelled, disposed or restarted, and which
 * analytics screen is reported. isCancelled is set on every cancel path and makes late
 * onSensorPaired results be ignored. A Bluetooth-disconnect subscription sends the user back
 * unless pairing already succeeded, and a timer shows the disclaimer tooltip for a fixed time.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect

import com.obmetia.a3m_filtrete_android.data.cache.SelectedDevice
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorPresenter.ConnectSensorStatus.FOUND
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorPresenter.ConnectSensorStatus.PAIRING
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorPresenter.ConnectSensorStatus.SEARCHING
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.ConnectSensorPresenter.ConnectSensorStatus.SUCCESS
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.PairingStep
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.PairingStepListener
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.SearchStep
import com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps.SearchStepListener
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.OldSensorFlowData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProvider
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.PairingWithSensor
import com.obmetia.lib.analytics.properties.AnalyticsEventActions
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.properties.AnalyticsEventsPropertiesHelpInPairingSection
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * How long the disclaimer tooltip stays visible after each disclaimer action.
 */
private const val DISCLAIMER_TOOLTIP_TIMER_IN_SEC = 6L

class ConnectSensorPresenter(
    private val view: ConnectSensorContract.View,
    private val connectivityProvider: ConnectivityProvider,
    private val searchStep: SearchStep,
    private val pairingStep: PairingStep,
    private val userPreferences: UserPreferences,
    private val analyticsTrigger: AnalyticsTrigger,
    private val bluetoothProvider: BluetoothProvider,
    private val selectedDeviceCache: SelectedDeviceCache
) : DisposablePresenter(),
    ConnectSensorContract.Presenter,
    SearchStepListener,
    PairingStepListener {

    /**
     * Set by cancelSteps; once it is true, onSensorPaired drops its results, so no screen opens
     * after the user has cancelled.
     */
    private var isCancelled = false
    private var isReplacement = false
    /**
     * The last sensor that was found or known-paired; restartCurrentConnectionStatus feeds it back
     * into onSensorFound.
     */
    private var pairedSensorData: SensorRawData? = null
    /**
     * Written only by onSensorKnownPaired; together with pairedSensorData it gates
     * treatResultPowerCycledSensor.
     */
    private var checkFilterResponse: CheckFilterResponse? = null
    private var connectSensorStatus: ConnectSensorStatus = SEARCHING
    /**
     * Kept apart from the shared disposables so the next disclaimer action can stop a timer that
     * is still running.
     */
    private var warningTooltipDisposable: Disposable? = null

    init {
        connectSensorStatus = SEARCHING
        // The handler touches the view, so it is moved to the main thread; adding it to the
        // disposables ends the subscription when the presenter is disposed.
        val disposable = bluetoothProvider.onBluetoothDisconnectedCompletable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleBluetoothDisabled() },
                { error -> logError(error) })

        addToDisposables(disposable)
    }

    override var isConnectionInterrupted: Boolean = false

    override fun searchAndConnectToSensorAction(isReplacement: Boolean) {
        log("SearchAndConnectToSensorAction")
        // Stored for the routing in onSensorPaired and for a later restart while searching.
        this.isReplacement = isReplacement
        view.cancelSensorDataCollection()
        searchStep.searchAndConnectToSensor(this)
    }

    override fun startPairingProblematicSensor(
        problematicSensorData: SensorRawData,
        isReplacement: Boolean
    ) {
        this.isReplacement = isReplacement
        // Pairs the given sensor directly, skipping the search and the connectivity check in
        // onSensorFound; only this path passes the trailing true.
        pairingStep.startPairing(problematicSensorData, this, true)
    }

    override fun onSensorFound(sensorData: SensorRawData) {
        // Stored before the connectivity check, so after the no-internet screen a restart in FOUND
        // or PAIRING can try pairing again with this sensor.
        pairedSensorData = sensorData
        if (connectivityProvider.isConnected()) {
            pairingStep.startPairing(sensorData, this)
        } else {
            view.showNoInternetScreen()
        }
    }

    override fun onSensorPaired(sensorData: SensorRawData, checkFilterResponse: CheckFilterResponse) {
        // Guarding against cancelled
        if (isCancelled) return

        analyticsTrigger.triggerEvent(PairingWithSensor.Completed)

        val data = OldSensorFlowData(sensorData.toOldSensorData(), checkFilterResponse)
        // The checks run in order, so isDeleted wins. A sensor that is both deleted and
        // power-cycled goes to the upload screen and the default device is not changed. A sensor
        // with neither flag goes to upload if this is a replacement, and to the property screen if
        // not.
        when {
            sensorData.isDeleted -> view.showUploadScreen(data.apply {
                updateDestiny(OldSensorFlowData.PairingDestiny.UPLOAD, true)
            })
            sensorData.isPowerCycled -> {
                // Only the power-cycled path makes this sensor the default selected device before
                // showing success.
                selectedDeviceCache.setDefault(SelectedDevice(DeviceType.Filter(FilterType.SENSOR), sensorData.id))
                view.showSuccessScreen(data.apply {
                    updateDestiny(OldSensorFlowData.PairingDestiny.SUCCESS, isDeleted)
                })
            }
            else -> if (isReplacement) {
                view.showUploadScreen(data.apply {
                    updateDestiny(OldSensorFlowData.PairingDestiny.UPLOAD, isDeleted)
                })
            } else {
                view.showPropertyScreen(data)
            }
        }
    }

    override fun cancelPairing(isFromErrorDialog: Boolean) {
        // The error-dialog flag is checked before the status. For example, a cancel while in FOUND
        // without the dialog is reported as PAIRING, and only SEARCHING is reported as SEARCHING.
        val screen = when {
            isFromErrorDialog -> AnalyticsEventsFilterPairingCancelledScreen.PAIRING_ERROR
            connectSensorStatus == SEARCHING -> AnalyticsEventsFilterPairingCancelledScreen.SEARCHING
            else -> AnalyticsEventsFilterPairingCancelledScreen.PAIRING
        }

        analyticsTrigger.eventFilterPairingCanceled(screen)
        // A cancel from the error dialog skips the Cancelled event, because that failure is
        // already reported as a pairing error.
        cancelSteps(!isFromErrorDialog)

        view.exitSetup()
    }

    override fun onBackActionByUserInteraction() {
        cancelSteps(true)
    }

    override fun interruptCurrentConnectionStatus() {
        // SEARCHING disposes the search step; FOUND, PAIRING and SUCCESS all dispose the pairing
        // step.
        when (connectSensorStatus) {
            SEARCHING -> searchStep.dispose()
            else -> pairingStep.dispose()
        }

        isConnectionInterrupted = true
    }

    override fun restartCurrentConnectionStatus() {
        // SEARCHING searches again with the stored replacement flag. FOUND and PAIRING re-run
        // onSensorFound and do nothing if no sensor was stored. SUCCESS asks the pairing step to
        // show its success screen again.
        when (connectSensorStatus) {
            SEARCHING -> searchAndConnectToSensorAction(isReplacement)
            FOUND, PAIRING -> pairedSensorData?.let { onSensorFound(it) }
            else -> pairingStep.showSuccessfulPairingScreen()
        }

        isConnectionInterrupted = false
    }

    override fun setStatusConnection(status: ConnectSensorStatus) {
        this.connectSensorStatus = status
    }

    override fun onDispose() {
        // Both steps are disposed before super.onDispose clears the shared disposables.
        searchStep.dispose()
        pairingStep.dispose()
        super.onDispose()
    }

    private fun cancelSteps(trackAnalytics: Boolean) {
        // Set first so that any pairing result arriving during or after the cancel is ignored.
        isCancelled = true
        when (connectSensorStatus) {
            SEARCHING -> searchStep.cancel()
            PAIRING -> {
                pairingStep.cancel()
                // Only the PAIRING status can send the Cancelled event, and only when the caller
                // asks for it.
                if (trackAnalytics) analyticsTrigger.triggerEvent(PairingWithSensor.Cancelled)
            }
            else -> pairingStep.cancel()
        }
    }

    private fun handleBluetoothDisabled() {
        // The Bluetooth error is recorded only during active pairing. Every status other than
        // SUCCESS then leaves the screen, so a finished pairing is not undone by a later
        // disconnect.
        if (connectSensorStatus == PAIRING) {
            analyticsTrigger.triggerEvent(PairingWithSensor.BluetoothError)
        }

        if (connectSensorStatus != SUCCESS) {
            view.goBack()
        }
    }

    override fun onSensorKnownPaired(
        sensorData: SensorRawData,
        checkFilterResponse: CheckFilterResponse
    ) {
        pairedSensorData = sensorData
        this.checkFilterResponse = checkFilterResponse
    }

    /**
     * Clears the interrupted flag and shows the pairing state. It resumes pairing of the known
     * sensor only if onSensorKnownPaired has stored both the sensor and its response; otherwise
     * only the state changes.
     */
    override fun treatResultPowerCycledSensor() {
        isConnectionInterrupted = false
        view.showPairingState()
        if (pairedSensorData != null && checkFilterResponse != null) {
            pairingStep.startPairingKnownSensor()
        }
    }

    override fun handleCameraPermission(hasPermission: Boolean) {
        // Read before registering, so the first call sees false. A first denial passes false to
        // the view, and later denials pass true.
        val isFirstRequest = !userPreferences
            .hasRequestedPermission(UserPreferences.PermissionRequest.CAMERA)

        userPreferences.registerRequestedPermission(UserPreferences.PermissionRequest.CAMERA)

        if (hasPermission) {
            view.showBarcodeScanScreen()
        } else {
            view.requestCameraPermission(!isFirstRequest)
        }
    }

    override fun onDeletedFilterPairingCanceled() {
        cancelSteps(trackAnalytics = false)
        view.goBack()
    }

    /**
     * The problematic-UPC and unrecoverable-UPC handlers below follow one pattern: log the chosen
     * action, cancel steps without the Cancelled event, then either call support and go back, or
     * exit setup.
     */
    override fun onProblematicUpcScanBarcode(upc: String, hasPermission: Boolean) {
        analyticsTrigger.problematicUPCFound(AnalyticsEventActions.SCAN_BARCODE, upc)
        handleCameraPermission(hasPermission)
    }

    override fun onProblematicUpcCallSupport(upc: String) {
        analyticsTrigger.problematicUPCFound(AnalyticsEventActions.CALL_SUPPORT, upc)
        cancelSteps(trackAnalytics = false)
        view.callSupport()
        view.goBack()
    }

    override fun onProblematicUpcExit(upc: String) {
        analyticsTrigger.problematicUPCFound(AnalyticsEventActions.CANCEL, upc)
        cancelSteps(trackAnalytics = false)
        view.exitSetup()
    }

    override fun onBarcodeScreenAction() {
        view.showBarcodeScanScreen()
    }

    override fun callSupportOnUPCUnrecoverable() {
        analyticsTrigger.unableToFixUPC(AnalyticsEventActions.CALL_SUPPORT)
        cancelSteps(trackAnalytics = false)
        view.callSupport()
        view.goBack()
    }

    override fun callSupport(section: AnalyticsEventsPropertiesHelpInPairingSection) {
        analyticsTrigger.eventHelpInPairing(section)
        cancelSteps(trackAnalytics = false)
        view.callSupport()
        view.goBack()
    }

    override fun exitOnUPCUnrecoverable() {
        analyticsTrigger.unableToFixUPC(AnalyticsEventActions.CANCEL)
        cancelSteps(trackAnalytics = false)
        view.exitSetup()
    }

    override fun onDisclaimerWarningAction() {
        // Disposing the earlier timer makes repeated taps restart the full window, so an old timer
        // cannot hide the tooltip early.
        warningTooltipDisposable?.dispose()

        // doOnSubscribe shows the tooltip at once; doFinally hides it when the timer ends or is
        // disposed, including when the presenter is disposed.
        val disposable = Single.timer(DISCLAIMER_TOOLTIP_TIMER_IN_SEC, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.setDisclaimerVisibility(true) }
            .doFinally { view.setDisclaimerVisibility(false) }
            .subscribe()

        // addToDisposables returns the disposable, so the handle kept here is also in the shared
        // set and is cleared on dispose.
        warningTooltipDisposable = addToDisposables(disposable)
    }

    /**
     * Pairing stages; the presenter itself only sets SEARCHING at construction, and every later
     * stage comes from setStatusConnection.
     */
    enum class ConnectSensorStatus {
        SEARCHING,
        FOUND,
        PAIRING,
        SUCCESS
    }
}
