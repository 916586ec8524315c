/*
 * Drives the password step. It stores the network passed from the view, writes the typed password
 * onto it and starts the base presenter's connection, then turns the base class's callbacks into
 * view calls. Success either closes the screen with the network name or, after an analytics event,
 * opens the properties screen. Failures map to specific error dialogs, and dialog actions map back
 * to retry, exit or navigation.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network.password

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.BaseNetworkPresenter
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.BaseNetworkPresenter.ApStatusError
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.RapProvisioning
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log

private const val TAG = "NetworkPasswordPresenter"

class NetworkPasswordPresenter(
    private val view: NetworkPasswordContract.View,
    private val rapBleConnector: RapBleConnector,
    rapDataEncoderDecoder: RapDataEncoderDecoder,
    indoorDeviceService: IndoorDeviceService,
    connectivityProvider: ConnectivityProvider,
    private val analyticsTrigger: AnalyticsTrigger
) : BaseNetworkPresenter(view, rapBleConnector, rapDataEncoderDecoder, indoorDeviceService, connectivityProvider, analyticsTrigger),
    NetworkPasswordContract.Presenter {

    /**
     * Null until onReceivedNetwork. Connect and retry both check it before doing anything.
     */
    private var network: Network? = null

    override val analyticsPageName = PageName.ADD_DEVICE_WIFI_PASSWORD

    override fun onWifiUpdated() {
        log("The network has been updated", TAG)
        // An empty name is returned if no network was ever received.
        view.closeScreen(network?.name ?: "")
    }

    override fun onProvisioningCompleted(deviceId: String) {
        log("The provisioning has been completed", TAG)
        // Records a successful network connection, tagged with whether this is an update flow.
        analyticsTrigger.triggerEvent(
            RapProvisioning.NetworkConnection(
                true,
                isUpdateFlow()
            )
        )
        view.showPropertiesScreen(deviceId)
    }

    /**
     * Connection and wrong-password errors get their own dialogs. Any other status shows a system
     * error without the exit option.
     */
    override fun apStatusFailure(error: ApStatusError) {
        when (error) {
            ApStatusError.CONNECTION -> view.showUnableToConnectError()
            ApStatusError.WRONG_PASSWORD -> view.showPasswordError()
            else -> view.showSystemError(false)
        }
    }

    override fun azStatusFailure() {
        view.showSystemError(false)
    }

    override fun onNoConnectionAvailable() {
        view.showNoConnectionError()
    }

    /**
     * With Bluetooth on, the system error offers exit setup. With it off, the Bluetooth dialog is
     * shown instead.
     */
    override fun onRapConnectionFailed() {
        log("error connecting", TAG)
        (if (isBluetoothOn) view.showSystemError(true) else view.showBluetoothOff())
    }

    override fun onRapConnectionBluetoothOff() {
        view.showBluetoothOff()
    }

    override fun onRapConnectionTimedOut() {
        view.showSystemError(false)
    }

    override fun onReceivedNetwork(network: Network) {
        this.network = network
    }

    override fun onConnectAction(password: String, updateFlow: Boolean) {
        // An empty password or a missing network is ignored, with no error shown and no state
        // change.
        if (password.isNotEmpty() && network != null) {
            // The password is stored on the Network object itself, so a later retry reuses it.
            network?.password = password
            view.showLoadingState()
            connectToNetwork(network!!)
        }
    }

    /**
     * Without a network there is nothing to retry, so the view returns to its default state.
     */
    override fun onRetryConnection() {
        val currentNetwork = network
        if (currentNetwork != null) {
            retryNetwork(currentNetwork)
        } else {
            view.showDefaultState()
        }
    }

    override fun onResumeAction() {
        view.showDefaultState()
    }

    override fun onConfirmExitAction() {
        onCancelFlow()
    }

    override fun onCancelExitAction() {
        view.showDefaultState()
    }

    override fun onBluetoothOffOkAction() {
        // Drops the BLE link before sending the user back to the add screen.
        rapBleConnector.disconnect()
        view.goToAddScreen()
    }

    override fun onCancelUnableToConnectAction() {
        view.goBack()
    }
}
