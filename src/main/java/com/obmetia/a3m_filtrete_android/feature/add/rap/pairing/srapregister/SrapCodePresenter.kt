/*
 * Drives the code-entry step of pairing on top of BasePairingPresenter. setup picks the console or
 * tower layout from the model. The start action checks Bluetooth before handing off to the base
 * class's startRegistering. The base class then reports back through pairingSuccess,
 * pairingFailed, tryAgain and changeLoadingVisibility. A successful pairing moves on only when the
 * response carries a serial number; any other response shows the system error dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapregister

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.ble.rap.RapResponseListener
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.BasePairingPresenter
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log

private const val TAG = "RegisterIndoorPresenter"

class SrapCodePresenter(
    private val view: SrapCodeContract.View,
    connectivityProvider: ConnectivityProvider,
    indoorService: IndoorDeviceService,
    devicesManager: DevicesManager,
    private val rapBleConnector: RapBleConnector,
    rapDataEncoderDecoder: RapDataEncoderDecoder,
    analyticsTrigger: AnalyticsTrigger
) : BasePairingPresenter(
    view,
    connectivityProvider,
    indoorService,
    devicesManager,
    rapDataEncoderDecoder,
    rapBleConnector,
    analyticsTrigger
), SrapCodeContract.Presenter, RapResponseListener {

    override val analyticsPageName: PageName = PageName.ADD_AP_CODE

    /**
     * Reads the shared top-level Bluetooth flag on every call, so a change made while this screen
     * is open is seen on the next start.
     */
    override fun isBluetoothEnabled(): Boolean =
        com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled

    override fun changeLoadingVisibility(isVisible: Boolean) {
        if (isVisible) view.showLoading() else view.hideLoading()
    }

    /**
     * Retries by running the whole start action again, Bluetooth check included.
     */
    override fun tryAgain() {
        onStartAction()
    }

    override fun pairingSuccess(response: BasePairingPresenter.RapResponse) {
        if (response is BasePairingPresenter.RapResponse.Serial) {
            view.showConfigureNetworkScreen(response.serialNumber)
        } else {
            view.showSystemError()
        }
    }

    override fun pairingFailed() {
        view.goBack()
    }

    /**
     * A null model, or any model other than console or tower, leaves the layout unchanged.
     */
    override fun setup(rapModel: RapModel?) {
        rapModel?.let {
            when (rapModel) {
                RapModel.CONSOLE -> view.showConsoleState()
                RapModel.TOWER -> view.showTowerState()
                else -> Unit
            }
        }
    }

    override fun onStartAction() {
        startConnection()
    }

    override fun onTryAgainAction() {
        view.goBack()
    }

    override fun onBackAction() {
        rapBleConnector.release(true)
        view.goBack()
    }

    /**
     * Re-enters the start action, which checks Bluetooth again before registering.
     */
    override fun onBluetoothTurnedOn() {
        onStartAction()
    }

    /**
     * With Bluetooth off only the enable prompt is shown, and onBluetoothTurnedOn later restarts
     * from here; registration begins only with Bluetooth on.
     */
    private fun startConnection() {
        log("Connecting to the Rap", TAG)
        if (!isBluetoothEnabled()) {
            view.showTurnOnBluetooth()
        } else {
            startRegistering()
        }
    }

    override fun onOpenHelpAction() {
        view.showHelpMessage()
    }

    override fun onCloseHelpAction() {
        view.hideHelpMessage()
    }
}
