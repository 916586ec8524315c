package com.obmetia.a3m_filtrete_android.feature.details.indoor

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice

/** Sets an indoor device's temperature and humidity from a data-values response, keeping the device's values when absent. */
class IndoorDataStatsDecorator : AirMonitorDeviceDecorator<IndoorDevice.Main, DeviceDataValuesResponse> {
    override fun decorate(device: IndoorDevice.Main, data: DeviceDataValuesResponse): IndoorDevice.Main = device.also {
        val info = data.indoorDeviceInfo ?: return@also
        (it as? IndoorDevice)?.apply {
            temperature = info.lastUploadTemperature.toFloat()
            humidity = info.lastUploadedHumidityValue
        }
    }
}
