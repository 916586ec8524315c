/*
 * Defines the view and presenter roles for the Speck details screen, each built on the shared
 * air-monitoring details and device-removal contracts. The presenter also acts as the card
 * adapter's presenter. The extra pair of calls lets the presenter decide when the view opens the
 * Speck settings menu.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck

import com.obmetia.a3m_filtrete_android.feature.details.settings.remove.RemoveDeviceActionsContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.AirMonitoringDetailsContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice

interface SpeckDetailsContract {
    interface View :
            AirMonitoringDetailsContract.View<IndoorDevice>,
            RemoveDeviceActionsContract.View {
        fun showSpeckDeviceSettingsMenu()
    }

    interface Presenter :
            AirMonitoringDetailsContract.Presenter,
            SpeckDeviceDetailsAdapterContract.Presenter,
            RemoveDeviceActionsContract.Presenter {
        fun showDeviceSettings()
    }
}
