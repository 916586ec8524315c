/*
 * Extends the shared indoor settings contract with a manage-device action and a settings load
 * keyed by device serial.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings

import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsContract

interface RapSettingsContract {

    interface View : IndoorSettingsContract.View

    interface Presenter : IndoorSettingsContract.Presenter {
        fun onManageDeviceAction()
        fun loadSettings(serial: String)
    }
}
