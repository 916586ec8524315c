/*
 * Builds a SpeckDevice from an indoor device response and the dashboard response carried in
 * AirMonitoringDeviceFactoryRawData. It makes three measurement buckets. The PM2.5 bucket comes
 * from Speck samples adjusted by DataChartHelper. The ultrafine and IAQ buckets carry only
 * dashboard ranges and units, with no samples. The dashboard response is required because every
 * bucket takes its ranges from it. Identity, location and climate readings come straight from the
 * device response.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SpeckDevice

import java.util.Date

class SpeckDeviceFactory :
    DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice> {
    override fun create(deviceData: AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>): IndoorDevice {
        val deviceResponse = deviceData.deviceResponse
        // Fails fast with IllegalArgumentException naming the dashboard class before any bucket is
        // built.
        val dashboardResponse = deviceData.dashboardResponse ?: throw IllegalArgumentException(
            "${DashboardResponse::class.qualifiedName} should not be null"
        )
        val lastUploadDate = deviceResponse.lastUpload
        // The sample is used only by the fallback bucket below, where listOfNotNull turns a null
        // sample into an empty list.
        val sampleOnBucket = createSampleFrom(
            sampleTimestamp = lastUploadDate,
            sampleValue = deviceResponse.speckInfo?.lastUploadedPmTwoPointFiveValue
        )
        // With speckInfo present, adjustBucket combines the PM2.5 sample history with the last
        // uploaded value and date under the dashboard PM2.5 ranges. Otherwise, or if that yields
        // null, a bucket with zero or one sample is built from the same ranges and unit.
        val pmTwoPointFiveMeasurementBucket =
            deviceResponse.speckInfo?.let { devSpeckInfo ->
                DataChartHelper.adjustBucket(
                    samples = devSpeckInfo.pmTwoPointFiveSamples,
                    lastUploadedValue = devSpeckInfo.lastUploadedPmTwoPointFiveValue,
                    lastUpload = lastUploadDate,
                    measureRanges = dashboardResponse.pmTwoPointFiveSampleInfo.measureRanges,
                    measureUnit = dashboardResponse.pmTwoPointFiveSampleInfo.measureUnit
                )
            } ?: ParticleMeasurementBucket(
                samples = listOfNotNull(sampleOnBucket),
                measureRanges = dashboardResponse.pmTwoPointFiveSampleInfo.measureRanges,
                measureUnit = dashboardResponse.pmTwoPointFiveSampleInfo.measureUnit
            )
        val ultrafineMeasurementBucket = ParticleMeasurementBucket(
            samples = emptyList(),
            measureRanges = dashboardResponse.ultrafineSampleInfo.measureRanges,
            measureUnit = dashboardResponse.ultrafineSampleInfo.measureUnit
        )
        // This IAQ-range bucket, with no samples, is the one passed as airQualityIndexBucket.
        val volatileOrganicCompoundsMeasurementBucket = ParticleMeasurementBucket(
            samples = emptyList(),
            measureRanges = dashboardResponse.iaqSampleInfo.measureRanges,
            measureUnit = dashboardResponse.iaqSampleInfo.measureUnit
        )
        return SpeckDevice(
            deviceId = deviceResponse.deviceId,
            roomName = deviceResponse.deviceLabel,
            propertyName = deviceResponse.locationLabel,
            locationId = deviceResponse.locationId ?: "",
            lastUpload = deviceResponse.lastUpload,
            temperature = deviceResponse.lastUploadTemperature.toFloat(),
            humidity = deviceResponse.lastUploadedHumidityValue,
            airQualityIndexBucket = volatileOrganicCompoundsMeasurementBucket,
            ultrafineBucket = ultrafineMeasurementBucket,
            pmTwoPointFiveBucket = pmTwoPointFiveMeasurementBucket
        )
    }

    /**
     * Returns null unless both timestamp and value are present.
     */
    private fun createSampleFrom(sampleTimestamp: Date?, sampleValue: Int?): DeviceDataSampleResponse? =
        if (sampleTimestamp != null && sampleValue != null) {
            DeviceDataSampleResponse(sampleTimestamp, sampleValue)
        } else {
            null
        }
}
