/*
 * Presenter callbacks for the device information and settings actions of a details adapter.
 */
package com.obmetia.a3m_filtrete_android.feature.details

interface DeviceDetailsAdapterContract {

    interface Presenter {

        fun onDeviceInformationAction()

        fun onDeviceSettingsAction()
    }

    interface ViewHolder
}
