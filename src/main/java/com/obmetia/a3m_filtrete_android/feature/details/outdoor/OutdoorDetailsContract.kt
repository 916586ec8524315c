/*
 * Defines the view and presenter for the outdoor device details screen. The view inherits the base
 * details view plus temperature and humidity capabilities, and adds loading, error, offline
 * helper, header and graph calls. The presenter adds device removal to the base presenter.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.CapabilityDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.DetailsContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice

interface OutdoorDetailsContract {
    interface View : DetailsContract.View, CapabilityDetailsContract.TemperatureCapability,
        CapabilityDetailsContract.HumidityCapability {
        fun handleCurrentLocation()
        fun showLoading()
        fun hideLoading()
        fun showSystemErrorDialog()
        fun showOfflineHelperScreen()
        fun hideOfflineHelperScreen()
        fun showHeaderText(title: String, subtitle: String)
        /**
         * Takes the device, the pollutants that can be picked and the one currently selected.
         */
        fun showGraphScreen(
            device: OutdoorDevice,
            pollutantList: List<Pollutant>,
            pollutant: Pollutant
        )
    }

    interface Presenter : DetailsContract.Presenter {
        fun removeDevice()
    }
}
