/*
 * Pairs a view contract and a presenter contract for the RAP network step, each extending the base
 * and shared provisioning contracts. The view shows Bluetooth, connection and system errors, exit
 * prompts and the next screens, and the presenter takes the matching user actions.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network

import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningContract
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface BaseNetworkContract {

  interface View : BaseContract.View, BaseRapProvisioningContract.View {
    fun showBluetoothOff()
    fun showNoConnectionError()
    fun showUnableToConnectError()
    fun showSystemError(exitSetupOption: Boolean = false)
    fun showPropertiesScreen(deviceId: String)
    fun showExitConfirmation()
    fun closeScreen(networkName: String)
  }

  interface Presenter : BaseContract.Presenter, BaseRapProvisioningContract.Presenter {
    fun onBluetoothOffOkAction()
    fun onRetryConnection()
    fun onCancelUnableToConnectAction()
    fun onCancelExitAction()
    fun onConfirmExitAction()
  }
}
