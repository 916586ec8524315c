/*
 * Mutates and returns the same device, so callers see the new bucket on the instance they passed
 * in.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice

/** Sets an indoor device's air quality index bucket from the last index value of a data-values response. */
class IndoorDataChartDecorator : AirMonitorDeviceDecorator<IndoorDevice, DeviceDataValuesResponse> {
    override fun decorate(device: IndoorDevice, data: DeviceDataValuesResponse): IndoorDevice = device.apply {
        // RAP info wins and PurpleAir info is the fallback; info is null when the response has
        // neither.
        val info = data.indoorDeviceInfo?.run { rapInfo ?: purpleAirInfo }
        // Missing response values fall back to the device's own last value and upload time.
        airQualityIndexBucket = DataChartHelper.createIndoorBucket(info?.lastUploadAirQualityIndexValue ?: lastUploadedValue,
            data.lastUpload ?: lastUpload, data.iaqSampleInfo.measureRanges, data.iaqSampleInfo.measureUnit)
    }
}
