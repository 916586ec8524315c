/*
 * Builds the presenter for a device information view, bound to that view.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

class DeviceInformationPresenterFactory {

    fun createPresenter(view: DeviceInformationContract.View): DeviceInformationContract.Presenter =
        DeviceInformationPresenter(view)
}
