/*
 * Drives the device search step. It checks location permission, location mode and Bluetooth, then
 * scans over BLE. Once a device is found, it registers the address with the connector and either
 * starts registration or reads the device model. Successful pairing shows the connected state and,
 * one second later, navigates by response type. The base class's state field gates back, retry and
 * pause handling, while isSearching tracks an active scan for cancel handling and analytics page
 * names.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapBleScanner
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.BasePairingPresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.ProvisioningErrorType
import com.obmetia.lib.analytics.events.RapProvisioning
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Delay in seconds between showing the connected state and navigating on.
 */
private const val SCHEDULE_TIME_TO_GO_TO_CODE_SCREEN = 1L

class SrapSetupPresenter(
    private val view: SrapSetupContract.View,
    connectivityProvider: ConnectivityProvider,
    indoorService: IndoorDeviceService,
    devicesManager: DevicesManager,
    private val rapBleConnector: RapBleConnector,
    rapDataEncoderDecoder: RapDataEncoderDecoder,
    private val bleScanner: RapBleScanner,
    private val analyticsTrigger: AnalyticsTrigger
) : BasePairingPresenter(
    view,
    connectivityProvider,
    indoorService,
    devicesManager,
    rapDataEncoderDecoder,
    rapBleConnector,
    analyticsTrigger
),
    SrapSetupContract.Presenter,
    RapBleScanner.Listener {

    /**
     * Set when a scan starts and cleared by a scan result or onPause. While it is true, cancel
     * asks for confirmation and cancel analytics report the searching page.
     */
    private var isSearching = false
    override val analyticsPageName: PageName = PageName.ADD_AP_SETUP

    override fun tryAgain() {
        startRegistering()
    }

    override fun pairingSuccess(response: BasePairingPresenter.RapResponse) {
        view.showConnectedState()
        startTimeoutToCallNextScreen(response)
    }

    override fun pairingFailed() {
        view.resetScreenToInitialState()
    }

    /**
     * Only the update flow changes the initial layout.
     */
    override fun loadState() {
        if (isUpdateFlow()) view.showUpdateFlowState()
    }

    /**
     * The Started event fires on every call, even when the call ends at the permission prompt.
     * Permission and location mode are checked before Bluetooth, so with both location and
     * Bluetooth off the user sees the location prompt first.
     */
    override fun startSearchIndoorDevices(isLocationPermissionGranted: Boolean, isLocationModeOn: Boolean) {
        analyticsTrigger.triggerEvent(RapProvisioning.Started(isUpdateFlow()))
        if (isLocationPermissionGranted && isLocationModeOn) {
            if (!isBluetoothEnabled) {
                view.showTurnOnBluetooth()
            } else {
                searchDevices()
            }
        } else {
            view.showSoftAskLocationPermission()
        }
    }

    override fun onPause() {
        log("Stopping the search")
        isSearching = false
        // Only an in-progress search is stopped and the screen reset; other states are left as
        // they are.
        if (state == BasePairingPresenter.State.PREPARING) {
            bleScanner.forceStopScan()
            view.resetScreenToInitialState()
        }
    }

    /**
     * Restarts the provisioning timer at each resume.
     */
    override fun onResume() {
        analyticsTrigger.startEventTimer(AnalyticsEventTypes.PROVISIONING_STARTED)
    }

    override fun onHelpAction() {
        analyticsTrigger.triggerEvent(
            RapProvisioning.HelpNeeded(analyticsPageName, isUpdateFlow())
        )
        view.showHelpMessage()
    }

    override fun onCloseHelpAction() {
        view.hideHelpMessage()
    }

    /**
     * While searching, the searching page name replaces whatever page the caller passed.
     */
    override fun onCancelFlow(analyticsPageName: PageName?) {
        if (isSearching) {
            super.onCancelFlow(PageName.ADD_AP_SEARCHING)
        } else {
            super.onCancelFlow(analyticsPageName)
        }
    }

    /**
     * Retry depends on the pairing state. IDLE only resets the layout, PREPARING hides the success
     * label and searches again, and COMPLETED ignores the request. Any other state retries
     * registration when Bluetooth is on, or shows the Bluetooth-off dialog.
     */
    override fun onTryAgainAction(isLocationPermissionGranted: Boolean, isLocationModeOn: Boolean) {
        when (state) {
            BasePairingPresenter.State.IDLE -> view.resetScreenToInitialState()
            BasePairingPresenter.State.PREPARING -> {
                view.hideSuccessLabel()
                startSearchIndoorDevices(isLocationPermissionGranted, isLocationModeOn)
            }
            BasePairingPresenter.State.COMPLETED -> {
                // Nothing to do once pairing is completed
            }
            else -> {
                if (isBluetoothEnabled) {
                    startRegistering()
                } else {
                    view.showBluetoothOffError()
                }
            }
        }
    }

    override fun onBackAction() {
        // Back is ignored once pairing has moved past searching, so back cannot leave the screen
        // mid-connection.
        if (state == BasePairingPresenter.State.IDLE || state == BasePairingPresenter.State.PREPARING) {
            view.goBack(isUpdateFlow())
        }
    }

    override fun onCancelAction() {
        // An active scan needs confirmation before leaving; otherwise the flow is cancelled at
        // once under the setup page name.
        if (isSearching) {
            view.showExitConfirmation()
        } else {
            onCancelFlow(PageName.ADD_AP_SETUP)
        }
    }

    /**
     * The listener is detached and the scan stopped before the base class disposes.
     */
    override fun onDispose() {
        bleScanner.removeListener()
        bleScanner.forceStopScan()
        super.onDispose()
    }

    override fun onScanResult(macAddress: String?, isBonded: Boolean) {
        isSearching = false
        // A null address means the scan found nothing: error and searching-failed events are sent,
        // and the not-found dialog is shown.
        if (macAddress == null) {
            log("Scan failed")
            analyticsTrigger.triggerEvent(
                RapProvisioning.Error(ProvisioningErrorType.DEVICE_NOT_FOUND, isUpdateFlow())
            )
            triggerSearchingAnalytics(false)
            view.showIndoorNotFoundScreen()
        } else {
            log("Device found = $macAddress")
            triggerSearchingAnalytics(true)
            // The address is handed to the connector before either next step. A bonded device goes
            // straight to registration; otherwise its model is read first.
            rapBleConnector.registerMacAddress(macAddress)
            view.showConnectingState()
            if (isBonded) {
                startRegistering()
            } else {
                readDeviceModel()
            }
        }
    }

    /**
     * Sets PREPARING before scanning, so onPause and onTryAgainAction treat the screen as
     * searching. The listener is set before startScan so that results reach onScanResult.
     */
    private fun searchDevices() {
        isSearching = true
        state = BasePairingPresenter.State.PREPARING
        view.showSearchingState()
        analyticsTrigger.startEventTimer(AnalyticsEventTypes.PROVISIONING_FLOW_BLE_SEARCHING)
        bleScanner.setListener(this)
        bleScanner.startScan()
    }

    /**
     * Runs a one-second timer on the io scheduler and navigates on the main thread. A Serial
     * response leads to network configuration, a Model response to code entry, and any other
     * response stays on this screen.
     */
    private fun startTimeoutToCallNextScreen(response: BasePairingPresenter.RapResponse) {
        val disposable = Single.timer(SCHEDULE_TIME_TO_GO_TO_CODE_SCREEN, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (response) {
                        is BasePairingPresenter.RapResponse.Serial -> view.showConfigureNetworkScreen(response.serialNumber)
                        is BasePairingPresenter.RapResponse.Model -> view.showRegisterIndoorScreen(response.model)
                        else -> Unit
                    }
                },
                { log("Error occurred while scheduling the timer") }
            )

        // Tracked with the presenter's other subscriptions.
        addToDisposables(disposable)
    }

    private fun triggerSearchingAnalytics(success: Boolean) {
        analyticsTrigger.triggerEvent(
            RapProvisioning.Searching(success, isUpdateFlow())
        )
    }
}
