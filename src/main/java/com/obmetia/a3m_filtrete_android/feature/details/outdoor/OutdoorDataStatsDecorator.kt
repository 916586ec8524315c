/*
 * Unlike the indoor decorators, this one leaves the passed device alone and returns a new one, so
 * callers must use the result.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import kotlin.math.roundToInt

/** Builds a fresh OutdoorDevice with the temperature and humidity of the data response; the rest is kept from the device. */
class OutdoorDataStatsDecorator : AirMonitorDeviceDecorator<OutdoorDevice, DeviceDataValuesResponse> {
    override fun decorate(device: OutdoorDevice, data: DeviceDataValuesResponse): OutdoorDevice {
        // Without outdoor info, the same instance comes back unchanged.
        val info = data.outdoorDeviceInfo ?: return device
        // The arguments are positional, so their order must match the OutdoorDevice constructor.
        // Humidity rounds to the nearest integer with ties going up, e.g. 45.5 gives 46 and 45.4
        // gives 45, and a NaN humidity makes roundToInt throw.
        return OutdoorDevice(
            device.deviceId,
            device.state,
            device.title,
            device.subtitle,
            device.isCurrentLocation,
            device.isInsideSearchLimit,
            device.searchLimit,
            device.numberOfChartValues,
            info.lastUploadTemperature.toFloat(),
            info.lastUploadHumidity.roundToInt(),
            device.iaqBucket,
            device.pmTwoPointFiveBucket,
            device.pmTenBucket,
            device.pollutants,
            device.aqiValue,
            device.coordinates,
            device.lastUpload
        )
    }
}
