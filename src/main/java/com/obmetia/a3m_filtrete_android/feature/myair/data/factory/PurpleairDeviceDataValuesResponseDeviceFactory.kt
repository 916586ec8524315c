/*
 * Rebuilds a PurpleairDevice from a fresh device data values response, merging it with the
 * previously known IndoorDevice. The untyped create casts its argument to a pair of old device and
 * response, then hands it to the typed overload. New readings come from the response: the AQI
 * sample, PM values, temperature, humidity and online status. Room, property, location, install
 * date and the pollutant list are carried over from the old device. The old device's pollutant
 * entries are changed in place to hold the new PM values.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDevicePropertiesResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device

import java.util.Date

import kotlin.Pair

class PurpleairDeviceDataValuesResponseDeviceFactory : DeviceFactory<Any?, Device> {
    /**
     * The generic cast is unchecked: a non-Pair argument throws ClassCastException here, but a
     * Pair with other element types fails only when first or second is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(deviceData: Any?): Device =
        create(deviceData as Pair<IndoorDevice?, DeviceDataValuesResponse>)

    fun create(deviceData: Pair<IndoorDevice?, DeviceDataValuesResponse>): PurpleairDevice {
        val oldDevice: IndoorDevice? = deviceData.first
        val deviceInfo: DeviceDataValuesResponse = deviceData.second
        val indoorDeviceInfo: IndoorDevicePropertiesResponse? = deviceInfo.indoorDeviceInfo
        val sampleDate: Date? = deviceInfo.lastUpload
        val sampleValue: Int? = indoorDeviceInfo?.purpleAirInfo?.lastUploadAirQualityIndexValue
        // The bucket holds at most one sample, with ranges and unit taken from the response's
        // iaqSampleInfo.
        val samples: List<DeviceDataSampleResponse> = createSample(sampleDate, sampleValue)

        val measurementBucket = ParticleMeasurementBucket(
            samples = samples,
            measureRanges = deviceInfo.iaqSampleInfo.measureRanges,
            measureUnit = deviceInfo.iaqSampleInfo.measureUnit
        )

        // A missing PM value becomes 0, so when purpleAirInfo is null an existing PM1 entry is
        // overwritten with 0 rather than kept.
        val lastUploadedPmOneValue: Int = indoorDeviceInfo?.purpleAirInfo?.lastUploadedPmOneValue
            ?: 0
        val lastUploadedPmTwoPointFiveValue: Int =
            indoorDeviceInfo?.purpleAirInfo?.lastUploadedPmTwoPointFiveValue ?: 0
        val lastUploadedPmTenValue: Int = indoorDeviceInfo?.purpleAirInfo?.lastUploadedPmTenValue
            ?: 0

        return PurpleairDevice(
            deviceId = deviceInfo.deviceId,
            sensorId = indoorDeviceInfo?.purpleAirInfo?.sensorId,
            model = indoorDeviceInfo?.purpleAirInfo?.purpleAirModel ?: "",
            roomName = oldDevice?.roomName ?: "",
            propertyName = oldDevice?.propertyName ?: "",
            locationId = oldDevice?.locationId ?: "",
            lastUpload = deviceInfo.lastUpload,
            temperature = indoorDeviceInfo?.lastUploadTemperature?.toFloat() ?: 0f,
            humidity = indoorDeviceInfo?.lastUploadedHumidityValue ?: 0,
            installDate = oldDevice?.installDate,
            pollutants = oldDevice?.pollutants?.apply {
                firstOrNull { it.pollutant == Pollutant.PM1 }?.value = lastUploadedPmOneValue
                firstOrNull { it.pollutant == Pollutant.PM2_5 }?.value =
                    lastUploadedPmTwoPointFiveValue
                firstOrNull { it.pollutant == Pollutant.PM10 }?.value = lastUploadedPmTenValue
            } ?: emptyList(),
            isOnline = indoorDeviceInfo?.purpleAirInfo?.onlineStatus == true,
            airQualityIndexBucket = measurementBucket
        )
    }

    /**
     * Gives a one-element list only when both date and value are present; a value of 42 with a
     * null date gives an empty list.
     */
    private fun createSample(
        sampleDate: Date?, sampleValue: Int?
    ): List<DeviceDataSampleResponse> = if (sampleDate != null && sampleValue != null) {
        listOf(DeviceDataSampleResponse(sampleDate, sampleValue))
    } else {
        emptyList()
    }
}
