/*
 * Builds a new SpeckDevice from an existing Speck device and a network data response, filling its
 * three chart buckets from the response. decorate makes each bucket through
 * DataChartHelper.createBucket. It then passes those buckets, with the device's own temperature
 * and humidity, to decorateDevice. decorateDevice copies the device's identifying fields into the
 * result.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SpeckDevice

class SpeckDataChartDecorator : AirMonitorDeviceDecorator<SpeckDevice, DeviceDataValuesResponse> {
    /**
     * Returns a new SpeckDevice instead of changing the one passed in. The device supplies
     * identity, temperature and humidity, and the response supplies everything for the charts.
     * When indoorDeviceInfo or speckInfo is null, both PM2.5-based buckets receive null for their
     * last value and their samples.
     */
    override fun decorate(
        device: SpeckDevice,
        data: DeviceDataValuesResponse
    ): SpeckDevice {

        // The air quality index bucket and the PM2.5 bucket get the same PM2.5 last value,
        // samples, ranges and unit; only the first passes isIndoorDevice = true. The ultrafine
        // bucket gets no last value and an empty sample list, so only its ranges, unit, upload
        // time and period come from the response.
        return decorateDevice(
            device = device,
            airQualityIndexBucket = DataChartHelper.createBucket(
                lastUploadedValue = data.indoorDeviceInfo?.speckInfo?.lastUploadedPmTwoPointFiveValue,
                lastUpload = data.lastUpload,
                samples = data.indoorDeviceInfo?.speckInfo?.pmTwoPointFiveSamples,
                measureRanges = data.pmTwoPointFiveSampleInfo.measureRanges,
                measureUnit = data.pmTwoPointFiveSampleInfo.measureUnit,
                period = data.period,
                isIndoorDevice = true
            ),
            ultrafineBucket = DataChartHelper.createBucket(
                lastUploadedValue = null,
                lastUpload = data.lastUpload,
                samples = listOf(),
                measureRanges = data.ultrafineSampleInfo.measureRanges,
                measureUnit = data.ultrafineSampleInfo.measureUnit,
                period = data.period
            ),
            pmTwoParticleBucket = DataChartHelper.createBucket(
                lastUploadedValue = data.indoorDeviceInfo?.speckInfo
                    ?.lastUploadedPmTwoPointFiveValue,
                lastUpload = data.lastUpload,
                samples = data.indoorDeviceInfo?.speckInfo?.pmTwoPointFiveSamples,
                measureRanges = data.pmTwoPointFiveSampleInfo.measureRanges,
                measureUnit = data.pmTwoPointFiveSampleInfo.measureUnit,
                period = data.period
            ),
            temperature = device.temperature,
            humidity = device.humidity
        )

    }

    /**
     * Accepts any IndoorDevice but always builds a SpeckDevice. The constructor arguments are
     * positional, so their order has to follow SpeckDevice's parameter order.
     */
    private fun decorateDevice(
        device: IndoorDevice,
        airQualityIndexBucket: ParticleMeasurementBucket,
        ultrafineBucket: ParticleMeasurementBucket,
        pmTwoParticleBucket: ParticleMeasurementBucket,
        temperature: Float,
        humidity: Int
    ): SpeckDevice {
        return SpeckDevice(
                device.deviceId,
                device.title,
                device.subtitle,
                device.locationId,
                device.lastUpload,
                temperature,
                humidity,
                airQualityIndexBucket,
                ultrafineBucket,
                pmTwoParticleBucket
        )
    }
}
