/*
 * Presenter for the device settings sheet. onRemoveAction just calls back the view it was built
 * with and keeps no other state.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings

import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter

class DeviceSettingsPresenter(private val view: DeviceSettingsContract.View) :
    DisposablePresenter(),
    DeviceSettingsContract.Presenter {

    override fun onRemoveAction() {
        view.notifyRemoveDevice()
    }
}
