/*
 * Declares the contract for the screen that searches for a nearby device over Bluetooth, connects
 * to it and moves on to code entry or network setup. The view exposes the searching, connecting
 * and connected states, plus dialogs and navigation. The presenter receives lifecycle calls and
 * user actions.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapsetup

import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.BasePairingContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface SrapSetupContract {
    interface View : DisposableContract.View, BasePairingContract.View {
        fun showSearchingState()
        fun showConnectingState()
        fun showConnectedState()
        fun showTurnOnBluetooth()
        fun showRegisterIndoorScreen(rapModel: RapModel?)
        fun showIndoorNotFoundScreen()
        fun showSoftAskLocationPermission()
        fun resetScreenToInitialState()
        fun showUpdateFlowState()
        fun showHelpMessage()
        fun hideHelpMessage()
        fun hideSuccessLabel()
        fun showExitConfirmation()
        fun goBack(isUpdateFlow: Boolean)
    }

    interface Presenter : DisposableContract.Presenter, BasePairingContract.Presenter {
        fun loadState()
        fun onPause()
        fun onResume()
        fun onBackAction()
        fun onHelpAction()
        fun onCloseHelpAction()
        fun onCancelAction()
        /**
         * Both flags default to true, so a caller that omits them skips the location permission
         * prompt and goes straight to the Bluetooth check.
         */
        fun startSearchIndoorDevices(isLocationPermissionGranted: Boolean = true, isLocationModeOn: Boolean = true)
        fun onTryAgainAction(isLocationPermissionGranted: Boolean = true, isLocationModeOn: Boolean = true)
    }
}
