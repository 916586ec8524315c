/*
 * Declares view callbacks for optional temperature and humidity readings, each pair with a show
 * method that takes the value and a disable method.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract

import com.obmetia.a3m_filtrete_android.shared.TemperatureResource

interface CapabilityDetailsContract {
    interface TemperatureCapability {
        fun showTemperature(temperature: TemperatureResource)
        fun disableTemperature()
    }

    interface HumidityCapability {
        fun showHumidity(value: Int)
        fun disableHumidity()
    }
}
