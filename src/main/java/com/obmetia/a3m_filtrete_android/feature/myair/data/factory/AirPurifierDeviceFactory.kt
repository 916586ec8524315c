/*
 * Builds the in-app air purifier model from one indoor device response, merging in any newer
 * values held in the shared device cache. create only unpacks the raw data and hands off to
 * createRapDevice. That method reads the cache entry for the device id first, so that cached
 * online status, timestamp and air quality index win over the response. Every field missing from
 * the response gets a fixed default. The finished object is then passed through tryToUpdate
 * together with the same cache entry, which may be null.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import android.content.res.Resources
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.TelemetryData
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Filter life assumed when the response has no purifier info or no filter value: a device with no
 * data shows as 100 percent remaining.
 */
private const val FILTER_LIFE_REMAINING_MAX_VALUE = 100

class AirPurifierDeviceFactory(
    private val resources: Resources,
    private val updatedDeviceDataCache: UpdatedDeviceDataCache
) : DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, AirPurifierDevice> {

    @Throws(IOException::class, ParseException::class)
    override fun create(deviceData: AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>): AirPurifierDevice {
        return createRapDevice(deviceData.deviceResponse, deviceData.ranges)
    }

    @Throws(IOException::class, ParseException::class)
    private fun createRapDevice(indoorData: IndoorDeviceResponse, ranges: AirQualityRanges?): AirPurifierDevice {
        // Null when nothing is cached for this device, which sends every lookup below to the
        // response values.
        val rapCachedData = updatedDeviceDataCache.getFromId(indoorData.deviceId)
        val cachedTelemetryData: TelemetryData? = rapCachedData?.telemetryData
        // Order of precedence: cached online status, then the response's purifier status, then
        // false when neither exists.
        val isConnected: Boolean = rapCachedData?.properties?.onlineStatus ?: (indoorData.rapInfo?.onlineStatus ?: false)
        val lastUploadDate = cachedTelemetryData?.timestampDate ?: indoorData.lastUpload
        // Cached telemetry takes precedence over the last uploaded value, even when its index is missing
        val pointValue = if (cachedTelemetryData != null) cachedTelemetryData.airQualityIndexValue
        else indoorData.rapInfo?.lastUploadAirQualityIndexValue
        // Missing ranges give an empty range list and an empty unit, so the bucket is still built
        // rather than failing.
        val bucket = DataChartHelper.createNewIndoorBucket(
            value = pointValue,
            lastUpload = lastUploadDate,
            measureRange = ranges?.airQualityIndexRangeInfo?.measureRanges ?: emptyList(),
            measureUnit = ranges?.airQualityIndexRangeInfo?.measureUnit ?: ""
        )
        // A new formatter is made on each call and uses the device's default locale.
        // SimpleDateFormat.parse throws ParseException when installDate does not match, and that
        // escapes through create. The Date() fallback covers only a null result.
        val formatter = SimpleDateFormat(INSTALL_DATE_FORMAT, Locale.getDefault())
        val installDate = formatter.parse(indoorData.installDate) ?: Date()

        // Devices without a property show localized placeholder names instead of their labels.
        val (roomName, propertyName) = if (indoorData.hasProperty) indoorData.deviceLabel to indoorData.locationLabel
        else resources.getString(R.string.device_without_room_name) to resources.getString(R.string.device_without_property_name)

        // lastUpload here is always the response value, even when cached telemetry supplied
        // lastUploadDate for the bucket. Pollutants also come only from the response.
        return AirPurifierDevice(
            deviceId = indoorData.deviceId,
            installDate = installDate,
            serialNumber = indoorData.rapInfo?.serialNumber ?: "",
            roomName = roomName,
            ssid = indoorData.rapInfo?.ssid ?: "",
            model = RapModel.fromSerialNumber(indoorData.rapInfo?.serialNumber ?: ""),
            temperature = indoorData.lastUploadTemperature.toFloat(),
            humidity = indoorData.lastUploadedHumidityValue,
            fanSpeed = indoorData.rapInfo?.fanSpeed ?: 0,
            lightMode = indoorData.rapInfo?.lightMode ?: LightMode.OFF,
            autoMode = indoorData.rapInfo?.autoMode ?: AutoMode.OFF,
            powerMode = indoorData.rapInfo?.powerMode ?: PowerMode.OFF,
            timer = indoorData.rapInfo?.timer ?: 0,
            isOnline = isConnected,
            percentFilterLifeRemaining = indoorData.rapInfo?.percentFilterLifeRemaining ?: FILTER_LIFE_REMAINING_MAX_VALUE,
            isFromFfs = indoorData.isRapFromFfs,
            airQualityIndexBucket = bucket,
            propertyName = propertyName,
            locationId = indoorData.locationId,
            pollutants = createPollutantsList(indoorData.rapInfo, ranges),
            lastUpload = indoorData.lastUpload
        ).tryToUpdate(rapCachedData)
    }
}
