/*
 * Presenter that answers the close action by telling its view to close; it holds no other state.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter

class DeviceInformationPresenter(private val view: DeviceInformationContract.View) :
    DisposablePresenter(),
    DeviceInformationContract.Presenter {

    override fun onCloseAction() {
        view.close()
    }
}
