package com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure

import com.obmetia.a3m_filtrete_android.feature.add.rap.network.BaseNetworkContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network

interface ConfigureNetworkContract {
    interface Presenter : AdapterPresenter, BaseNetworkContract.Presenter {
        fun startScanNetworks(updateFlow: Boolean)
        /**
         * Passing true marks provisioning as aborted, after which further stop calls do nothing.
         */
        fun stopScanNetworks(abortProvisioning: Boolean = false)
    }

    interface View : BaseNetworkContract.View {
        /**
         * Update the network items with the [networks] informed
         * @param networks The networks to be displayed in a list
         * @param isConnecting True if is trying to connect to a network, otherwise false
         */
        fun updateNetworkItems(networks: List<Network>, isConnecting: Boolean = false)

        /**
         * Show the details screen for the selected [network]
         */
        fun showNetworkDetailsScreen(network: Network)

        /**
         * Show a error screen informing that the scan did not find any network
         */
        fun showEmptyErrorState()

        /**
         * Reset internal (or automatic) view state. Used to reset view after recoverable error
         */
        fun resetState()
    }

    /**
     * Presenter extends this, so one presenter instance also serves as the list's selection
     * callback.
     */
    interface AdapterPresenter {
        /**
         * The full list is passed so the presenter can redraw it with only [network] marked
         * selected.
         */
        fun onNetworkSelected(networks: List<Network>, network: Network)
    }
}
