/*
 * Declares what the PurpleAir indoor details screen and its presenter add to the shared indoor
 * contract: the view also shows temperature and humidity, and the presenter can start refreshing
 * data and report screen views.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair

import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.CapabilityDetailsContract

interface PurpleAirDetailsContract {
    interface View
        : IndoorDetailsContract.View,
            CapabilityDetailsContract.TemperatureCapability,
            CapabilityDetailsContract.HumidityCapability

    interface Presenter : IndoorDetailsContract.Presenter {
        fun startDataRefresh()

        fun triggerScreenViewEvent(startTimer: Boolean = false)
    }
}
