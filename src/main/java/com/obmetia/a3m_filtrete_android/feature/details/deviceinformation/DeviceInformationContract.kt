/*
 * Pairs a presenter that receives the close action with a view that closes, both disposable
 * contract roles.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface DeviceInformationContract {
    interface Presenter : DisposableContract.Presenter {
        fun onCloseAction()
    }

    interface View : DisposableContract.View {
        fun close()
    }
}
