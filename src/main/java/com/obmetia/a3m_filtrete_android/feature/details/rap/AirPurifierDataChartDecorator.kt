/*
 * Merges a fresh data-values response into an air purifier device to build the updated device for
 * the details screen. decorate reads the response first, then falls back to the cached device's
 * telemetry or the current device's fields. It builds the air quality chart bucket through
 * DataChartHelper and writes PM values into the device's pollutant entries. Finally it passes the
 * rebuilt device through tryToUpdate with the cache entry.
 */
package com.obmetia.a3m_filtrete_android.feature.details.rap

import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice

class AirPurifierDataChartDecorator(private val updatedDeviceDataCache: UpdatedDeviceDataCache) :
    AirMonitorDeviceDecorator<AirPurifierDevice, DeviceDataValuesResponse> {
    override fun decorate(device: AirPurifierDevice, data: DeviceDataValuesResponse): AirPurifierDevice {
        // The cache entry may be null, and then every telemetry-based fallback is null too.
        val cachedDevice = updatedDeviceDataCache.getFromId(device.deviceId)
        val telemetryData = cachedDevice?.telemetryData
        val rapInfo = data.indoorDeviceInfo?.rapInfo
        val temperature = (
            data.indoorDeviceInfo
                ?.lastUploadTemperature
                ?.toFloat()
                ?: device.temperature
            )
        val humidity = data.indoorDeviceInfo?.lastUploadedHumidityValue ?: device.humidity
        // The timestamp comes from the response's lastUpload first, then from the cached telemetry
        // timestamp. If both are missing it is null, and that null also reaches the bucket.
        val timestamp = data.lastUpload ?: telemetryData?.timestampDate
        val airQualityIndex = rapInfo?.lastUploadAirQualityIndexValue ?: telemetryData?.airQualityIndexValue
        val aqiBucket =
            DataChartHelper.createIndoorBucket(airQualityIndex, timestamp, data.iaqSampleInfo.measureRanges, data.iaqSampleInfo.measureUnit)
        // There is no fallback to the device's old readings: with no rapInfo, PM1, PM2.5 and PM10
        // all become 0.
        val pmOne = rapInfo?.lastUploadedPmOneValue ?: 0
        val pmTwoPointFive = rapInfo?.lastUploadedPmTwoPointFiveValue ?: 0
        val pmTen = rapInfo?.lastUploadedPmTenValue ?: 0
        // apply changes the entries of device.pollutants in place and returns that same list. A
        // pollutant with no entry is skipped, because find returns null.
        val updatedPollutants = device.pollutants.apply {
            find { it.pollutant == Pollutant.PM1 }?.value = pmOne
            find { it.pollutant == Pollutant.PM2_5 }?.value = pmTwoPointFive
            find { it.pollutant == Pollutant.PM10 }?.value = pmTen
        }
        return AirPurifierDevice(
            data.deviceId,
            device.installDate,
            device.serialNumber,
            device.roomName,
            rapInfo?.ssid ?: device.ssid,
            propertyName = device.propertyName,
            locationId = device.locationId,
            temperature = temperature,
            humidity = humidity,
            fanSpeed = rapInfo?.fanSpeed ?: device.fanSpeed,
            lightMode = rapInfo?.lightMode ?: device.lightMode,
            autoMode = rapInfo?.autoMode ?: device.autoMode,
            powerMode = rapInfo?.powerMode ?: device.powerMode,
            timer = rapInfo?.timer ?: device.timer,
            percentFilterLifeRemaining = rapInfo?.percentFilterLifeRemaining ?: device.percentFilterLifeRemaining,
            isOnline = rapInfo?.onlineStatus ?: device.isOnline,
            airQualityIndexBucket = aqiBucket,
            lastUpload = timestamp,
            pollutants = updatedPollutants
        ).tryToUpdate(cachedDevice)
    }
}
