/*
 * Defines the two sides of the device manage screen: the View only displays serial, network name,
 * loading state and dialogs or leaves, while the Presenter receives the serial to load, user
 * actions and the network name returned from a Wi-Fi change.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.manage

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface ManageRapContract {

    interface View : DisposableContract.View {

        fun updateDeviceSerial(serial: String)

        fun updateNetworkName(networkName: String)

        fun showWifiUpdateFlow(serial: String, name: String)

        fun finishFlow()

        fun showLoading()

        fun hideLoading()

        fun showRemoveDialog()

        fun showSystemErrorDialog()
    }

    interface Presenter : DisposableContract.Presenter {

        fun loadSettings(serial: String)

        fun updateCache(networkName: String)

        fun onChangeNetworkAction()

        fun onRemoveAction()

        fun onRemoveDevice()
    }
}
