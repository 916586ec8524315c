/*
 * Runs the Wi-Fi scan over BLE for the RAP device and turns results into list updates for the
 * view. startScanNetworks registers for responses and queues START_WLAN_SCAN. The reply reaches
 * onResponse and is decoded, filtered and sorted in treatWlanResponse, which also starts a timer
 * whose expiry triggers the next scan. This loop repeats until stopScanNetworks blocks the
 * restart, stops the timer, clears the queue and unregisters. Selecting a network stops scanning
 * and then either opens the password screen or connects through the base presenter, whose outcome
 * and failure callbacks are mapped to screens and dialogs here.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapCommandInfo
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.ble.rap.RapResponseListener
import com.obmetia.a3m_filtrete_android.ble.rap.models.RapNetworks
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.BaseNetworkPresenter
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network
import com.obmetia.a3m_filtrete_android.shared.extensions.toSimplifiedNetworks
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutHandler
import com.obmetia.a3m_filtrete_android.shared.utils.TimeOutListener
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.RapProvisioning
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import java.util.Locale

private const val TAG: String = "ConfigureNetworkPresenter"

/**
 * [ConfigureNetworkPresenter] is responsible for implementation of the business logic for [ConfigureNetworkContract.View].
 */
class ConfigureNetworkPresenter(
    private val view: ConfigureNetworkContract.View,
    private val rapConnector: RapBleConnector,
    private val rapDataEncoderDecoder: RapDataEncoderDecoder,
    indoorDeviceService: IndoorDeviceService,
    connectivityProvider: ConnectivityProvider,
    private val timeOutHandler: TimeOutHandler,
    private val analyticsTrigger: AnalyticsTrigger
) : BaseNetworkPresenter(
    view, rapConnector, rapDataEncoderDecoder,
    indoorDeviceService, connectivityProvider,
    analyticsTrigger = analyticsTrigger
),
    ConfigureNetworkContract.Presenter,
    RapResponseListener, TimeOutListener {

    /**
     * Once set by stopScanNetworks(true), later stop calls return at once; startScanNetworks does
     * not read it.
     */
    private var isAborted: Boolean = false
    /**
     * Prevents a second START_WLAN_SCAN while one is pending; cleared when a scan response is
     * handled or the scan is stopped.
     */
    private var isScanning: Boolean = false
    /**
     * True after a stop, so a scan response still in flight does not restart the rescan timer.
     */
    private var blockNextScan: Boolean = false
    /**
     * Remembers whether the last scan found nothing, so cancelling reports the no-networks page.
     */
    private var isEmptyNetworks: Boolean = false
    /**
     * Kept so retries reconnect the same network; nothing in this class clears it once it is set.
     */
    private var selectedNetwork: Network? = null
    override val analyticsPageName: PageName = PageName.ADD_DEVICE_WIFI_SEARCHING

    override fun startScanNetworks(updateFlow: Boolean) {
        // Bluetooth is checked before anything else: when it is off, the dialog is shown and no
        // scan is queued.
        if (!isBluetoothOn) {
            view.showBluetoothOff()
            return
        }

        log("Trying to start network scan", TAG)
        if (isScanning) {
            return
        }

        isScanning = true
        // Clearing the block lets the coming response restart the timer and keep the rescan loop
        // running.
        blockNextScan = false
        // Registered before queuing the command so the response reaches onResponse.
        rapConnector.registerListener(this)
        rapConnector.addCommandsInExecutionQueue(
            arrayOf(
                rapDataEncoderDecoder.encode(RapCommandInfo.START_WLAN_SCAN)
            )
        )
    }

    override fun stopScanNetworks(abortProvisioning: Boolean) {
        log("Stopping scan networks abortProvisioning: $abortProvisioning", TAG)
        if (isAborted) {
            return
        }

        isScanning = false
        blockNextScan = true
        // Stopping the timer ends the loop, clearing the queue drops a pending scan, and
        // unregistering ignores any later responses.
        timeOutHandler.stopTimer()
        rapConnector.clearCommandsQueue()
        rapConnector.unregisterListener(this)
        // Only ever latches to true; a call with false leaves an earlier abort in place.
        if (abortProvisioning) {
            isAborted = abortProvisioning
        }
    }

    override fun onRetryConnection() {
        // With a chosen network, a retry reconnects it through the base retryNetwork; with none,
        // the view is reset and scanning restarts.
        selectedNetwork?.let {
            retryNetwork(it)
        } ?: resetStateAndStartScan()
    }

    override fun onConfirmExitAction() {
        // Aborting first makes later stop calls, such as the one from onPause, return early before
        // the flow is cancelled.
        stopScanNetworks(true)
        onCancelFlow()
    }

    override fun onCancelExitAction() {
        resetStateAndStartScan()
    }

    override fun onCancelUnableToConnectAction() {
        resetStateAndStartScan()
    }

    override fun onCancelFlow(analyticsPageName: PageName?) {
        // If the last scan was empty, the no-networks page is reported whatever page was passed
        // in.
        if (isEmptyNetworks) {
            super.onCancelFlow(PageName.ADD_DEVICE_WIFI_ERROR_NO_NETWORKS)
        } else {
            super.onCancelFlow(analyticsPageName)
        }
    }

    override fun onBluetoothOffOkAction() {
        // Drops the BLE connection before returning to the add screen.
        rapConnector.disconnect()
        view.goToAddScreen()
    }

    /**
     * Validate the [network] selected. If it has security set, show the network details screen,
     * otherwise connect the device to the network
     * @param network Network model object selected
     */
    override fun onNetworkSelected(networks: List<Network>, network: Network) {
        log("Network selected $network", TAG)
        // Stopping first keeps the timer and queued scans from replacing the list while the
        // selection is handled.
        stopScanNetworks()
        // Shows the greyed list in connecting mode, which also disables the close button.
        handleDisablingNetworksNotSelected(networks, network)
        selectedNetwork = network
        analyticsTrigger.triggerEvent(
            event = RapProvisioning.NetworkSelected(
                ssid = network.name,
                networkType = network.security,
                isFromChangeWifiFlow = isUpdateFlow()
            )
        )
        // A secured network clears the list and opens the password screen; an open network is
        // connected directly.
        if (network.hasSecurity) {
            // call network details view
            log("Network has security - calling network details screen", TAG)
            view.updateNetworkItems(emptyList())
            view.showNetworkDetailsScreen(network)
        } else {
            log("Network does not has security - connecting the device to the network", TAG)
            connectToNetwork(network)
        }
    }

    override fun onWifiUpdated() {
        log("The network has been updated", TAG)
        // update the ui
        view.updateNetworkItems(emptyList())
        // Closes with the selected network's name, or an empty string when none was selected.
        view.closeScreen(selectedNetwork?.name.orEmpty())
    }

    override fun onProvisioningCompleted(deviceId: String) {
        log("The provisioning has been completed", TAG)
        // update the ui
        view.updateNetworkItems(emptyList())
        view.showPropertiesScreen(deviceId)
    }

    override fun apStatusFailure(error: ApStatusError) {
        when (error) {
            // Only CONNECTION errors get the unable-to-connect dialog, whose retry reconnects
            // selectedNetwork; other errors show the system error dialog.
            ApStatusError.CONNECTION -> view.showUnableToConnectError()
            else -> view.showSystemError()
        }
    }

    override fun azStatusFailure() {
        view.showSystemError()
    }

    override fun onNoConnectionAvailable() {
        view.showNoConnectionError()
    }

    override fun onRapConnectionFailed() {
        // show system error screen
        log("error connecting", TAG)
        // With Bluetooth still on, the system error offers exit setup; otherwise the Bluetooth-off
        // dialog is shown.
        if (isBluetoothOn) {
            view.showSystemError(true)
        } else {
            view.showBluetoothOff()
        }
    }

    override fun onRapConnectionBluetoothOff() {
        view.showBluetoothOff()
    }

    override fun onRapConnectionTimedOut() {
        view.showSystemError()
    }

    /**
     * Listen to commands responses to call [treatWlanResponse].
     * @param command
     * @param message the message from device
     */
    override fun onResponse(command: RapCommandInfo, message: ByteArray) {
        // The base presenter handles the response first; only START_WLAN_SCAN is handled here.
        super.onResponse(command, message)
        when (command) {
            RapCommandInfo.START_WLAN_SCAN -> treatWlanResponse(message)
            else -> {
                log("The received command $command didn't match any expected command")
            }
        }
    }

    override fun onTimerExpired() {
        log("The timer has been expired", TAG)
        // Rescans on expiry; if a scan is already pending, startScanNetworks returns without
        // queuing another.
        startScanNetworks(this.isUpdateFlow())
    }


    private fun resetStateAndStartScan() {
        view.resetState()
        startScanNetworks(this.isUpdateFlow())
    }

    /**
     * Process the wlan networks and call the view
     * @param message the message with wifi networks, raw message from device
     */
    private fun treatWlanResponse(message: ByteArray) {
        // Restarts the timer only if scanning was not stopped.
        if (!blockNextScan) {
            timeOutHandler.startTimer(this)
        }

        // Cleared so the next startScanNetworks can queue a new scan.
        isScanning = false
        // decode returns a pair whose second value is the model; when it is null, the network list
        // is empty.
        val networkResponse =
            rapDataEncoderDecoder.decode(message, RapNetworks::class.java).second

        // Drops networks whose security matches "wep" or "wpa-enterprise" exactly, then sorts
        // case-insensitively by name and removes empty names. For example, names "beta", "Alpha"
        // and "" become "Alpha", "beta".
        val securityToExclude = listOf("wep", "wpa-enterprise")
        val networks = networkResponse?.networkList?.networks.orEmpty()
            .filter { securityToExclude.none { security -> security == it.security } }
            .toSimplifiedNetworks()
            .sortedBy { it.name.toLowerCase(Locale.getDefault()) }
            .filter { it.name.isNotEmpty() }

        // A non-empty result is reported to analytics with its count and shown without connecting
        // mode; an empty one sets the flag and shows the error state.
        if (networks.isNotEmpty()) {
            isEmptyNetworks = false
            analyticsTrigger.triggerEvent(
                event = RapProvisioning.NetworksAvailable(
                    quantity = networks.size,
                    isFromChangeWifiFlow = isUpdateFlow()
                )
            )
            view.updateNetworkItems(networks)
        } else {
            isEmptyNetworks = true
            view.showEmptyErrorState()
        }
    }

    private fun handleDisablingNetworksNotSelected(
        networks: List<Network>,
        selectedNetwork: Network
    ) {
        // Create the list of networks with disabled ones (except the selected network)
        val result = networks.map {
            // Only the item equal to the selection stays enabled. For example, with A, B and C and
            // B selected, A and C are disabled.
            it.copy(isEnabled = it == selectedNetwork)
        }

        // Connecting mode here disables the close button until resetState.
        view.updateNetworkItems(result, true)
    }
}
