/*
 * Builds a new OutdoorDevice from a fetched DeviceDataValuesResponse by turning its air quality
 * index, PM2.5 and PM10 sample series into measurement buckets. decorate passes straight to
 * createDevice, which calls DataChartHelper.createBucket once per pollutant, using the last sample
 * as the current value. decorateDevice then copies the input device's fields and adds the three
 * buckets. The number of chart values comes only from the index bucket's sample count, kept
 * between 1 and 8.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket

import kotlin.math.min
import kotlin.ranges.IntRange

class OutdoorDataChartDecorator :
    AirMonitorDeviceDecorator<OutdoorDevice, DeviceDataValuesResponse> {
    companion object {
        private const val MIN_CHART_VALUES = 1
        private const val MAX_CHART_VALUES = 8
    }

    /**
     * For example, 12 samples gives 8, 5 stays 5, and 0 gives 1, so the chart always asks for at
     * least one value.
     */
    private fun calculateNumberOfChartValuesFrom(dataListSize: Int) = dataListSize
        .limitTo(MIN_CHART_VALUES..MAX_CHART_VALUES)

    /**
     * Takes the smaller of the value and the upper bound, then raises it to the lower bound: 0
     * becomes min(0, 8) = 0, then 1.
     */
    private fun Int.limitTo(range: IntRange): Int {
        return min(this, range.last).coerceAtLeast(range.first)
    }

    override fun decorate(device: OutdoorDevice, data: DeviceDataValuesResponse): OutdoorDevice {
        return createDevice(device, data)
    }

    private fun createDevice(
        device: OutdoorDevice,
        data: DeviceDataValuesResponse
    ): OutdoorDevice {
        // A null or empty sample list gives a null current value.
        val airQualityIndexBucket = DataChartHelper.createBucket(
            data.outdoorDeviceInfo?.iaqSamples?.lastOrNull()?.dataValue,
            data.lastUpload,
            data.outdoorDeviceInfo?.iaqSamples,
            data.iaqSampleInfo.measureRanges,
            data.iaqSampleInfo.measureUnit,
            data.period
        )
        // Built the same way as the index bucket, with its own ranges and unit; all three buckets
        // share the response's lastUpload and period.
        val pmTwoParticleBucket = DataChartHelper.createBucket(
            data.outdoorDeviceInfo?.pmTwoPointFiveSamples?.lastOrNull()?.dataValue,
            data.lastUpload,
            data.outdoorDeviceInfo?.pmTwoPointFiveSamples,
            data.pmTwoPointFiveSampleInfo.measureRanges,
            data.pmTwoPointFiveSampleInfo.measureUnit,
            data.period
        )

        val pmTenParticleBucket = DataChartHelper.createBucket(
            data.outdoorDeviceInfo?.pmTenSamples?.lastOrNull()?.dataValue,
            data.lastUpload,
            data.outdoorDeviceInfo?.pmTenSamples,
            data.pmTenSampleInfo.measureRanges,
            data.pmTenSampleInfo.measureUnit,
            data.period
        )

        return decorateDevice(
            device,
            airQualityIndexBucket,
            pmTwoParticleBucket,
            pmTenParticleBucket
        )
    }

    /**
     * Arguments are positional and must follow the constructor's order. lastUpload comes from the
     * input device, not from the response's lastUpload used for the buckets. The PM series'
     * lengths never affect the chart value count.
     */
    private fun decorateDevice(
        device: OutdoorDevice,
        airQualityIndexBucket: ParticleMeasurementBucket,
        pmTwoParticleBucket: ParticleMeasurementBucket,
        pmTenParticleBucket: ParticleMeasurementBucket
    ) =
        OutdoorDevice(
            device.deviceId,
            device.state,
            device.title,
            device.subtitle,
            device.isCurrentLocation,
            device.isInsideSearchLimit,
            0,
            calculateNumberOfChartValuesFrom(airQualityIndexBucket.samples.size),
            device.temperature,
            device.humidity,
            airQualityIndexBucket,
            pmTwoParticleBucket,
            pmTenParticleBucket,
            lastUpload = device.lastUpload
        )
}
