/*
 * Creates the device settings presenter and binds it to the given view.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings

class DeviceSettingsPresenterFactory {

    fun createPresenter(view: DeviceSettingsContract.View): DeviceSettingsContract.Presenter =
        DeviceSettingsPresenter(view)
}
