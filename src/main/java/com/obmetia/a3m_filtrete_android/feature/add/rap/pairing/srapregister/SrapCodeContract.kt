/*
 * Declares the two sides of the screen that starts registration once the device model is known.
 * The view renders the console or tower layout, the Bluetooth prompt, help and loading. The
 * presenter receives that model and the user's actions. Both extend the disposable and base
 * pairing contracts.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.srapregister

import com.obmetia.a3m_filtrete_android.feature.add.rap.pairing.BasePairingContract
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface SrapCodeContract {
    interface View : DisposableContract.View, BasePairingContract.View {
        fun showTurnOnBluetooth()
        fun showTowerState()
        fun showConsoleState()
        fun showHelpMessage()
        fun hideHelpMessage()
        fun showLoading()
        fun hideLoading()
        fun goBack()
    }

    interface Presenter : DisposableContract.Presenter, BasePairingContract.Presenter {
        fun setup(rapModel: RapModel?)
        fun onOpenHelpAction()
        fun onCloseHelpAction()

        fun isBluetoothEnabled(): Boolean
        fun onBluetoothTurnedOn()
        fun onStartAction()
        fun onTryAgainAction()
        fun onBackAction()
    }
}
