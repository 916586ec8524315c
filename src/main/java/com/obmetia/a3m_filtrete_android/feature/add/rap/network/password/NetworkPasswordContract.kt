/*
 * Pairs a presenter, fed the chosen network, the typed password and resume events, with a view
 * that shows the network name, a loading or default state and a password error.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network.password

import com.obmetia.a3m_filtrete_android.feature.add.rap.network.BaseNetworkContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network

interface NetworkPasswordContract {

    interface Presenter : BaseNetworkContract.Presenter {
        fun onReceivedNetwork(network: Network)
        /**
         * The presenter implementation shown does not read updateFlow.
         */
        fun onConnectAction(password: String, updateFlow: Boolean)
        fun onResumeAction()
    }

    interface View : BaseNetworkContract.View {
        fun showNetworkName(name: String)
        fun goBack()
        fun showDefaultState()
        fun showLoadingState()
        fun showPasswordError()
    }
}
