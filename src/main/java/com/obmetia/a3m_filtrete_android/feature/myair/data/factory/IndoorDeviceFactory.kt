/*
 * Routes an indoor air-monitoring payload to one of two injected factories. A response carrying
 * purpleAirInfo goes to purpleAirDeviceFactory and any other response goes to speckDeviceFactory.
 * The in and out variance lets callers supply factories that accept wider inputs or return
 * narrower IndoorDevice subtypes.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice

class IndoorDeviceFactory(
    private val purpleAirDeviceFactory: DeviceFactory<in AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, out IndoorDevice>,
    private val speckDeviceFactory: DeviceFactory<in AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, out IndoorDevice>) : DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice> {

    override fun create(deviceData: AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>): IndoorDevice {
        // Only the presence of purpleAirInfo decides the route; its contents are not inspected
        // here.
        return if (deviceData.deviceResponse.purpleAirInfo != null) {
            purpleAirDeviceFactory.create(deviceData)
        } else {
            speckDeviceFactory.create(deviceData)
        }
    }
}
