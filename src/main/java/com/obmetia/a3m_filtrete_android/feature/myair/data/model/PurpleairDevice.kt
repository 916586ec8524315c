/*
 * Models a PurpleAir indoor sensor as an IndoorDevice, passing the shared fields to the base
 * constructor together with the PURPLE_AIR type. The device's state is worked out from lastUpload
 * and isOnline. toUpdatedResponse turns the current field values back into an
 * IndoorDeviceResponse, with the sensor and pollutant values nested in a PurpleAirInfoResponse.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.PurpleAirInfoResponse
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatted
import java.util.Date

/**
 * sensorId, model, temperature, humidity and airQualityIndexBucket are var, so changes made after
 * construction show up in toUpdatedResponse.
 */
data class PurpleairDevice(
    override val deviceId: String,
    var sensorId: String?,
    var model: String,
    override val roomName: String,
    override val propertyName: String,
    override val locationId: String,
    override val lastUpload: Date?,
    override var temperature: Float,
    override var humidity: Int,
    override val installDate: Date?,
    override val pollutants: List<PollutantMeasure>,
    val isOnline: Boolean,
    override var airQualityIndexBucket: ParticleMeasurementBucket
) : IndoorDevice(
    deviceId,
    roomName,
    propertyName,
    locationId,
    lastUpload,
    temperature,
    humidity,
    airQualityIndexBucket,
    IndoorDeviceType.PURPLE_AIR,
    installDate,
    pollutants
) {

    /**
     * The branch order matters: a device with no lastUpload is NEW even when it is offline. For
     * example, lastUpload null and isOnline false gives NEW, while a set lastUpload with isOnline
     * false gives OFFLINE.
     */
    override val state: State
        get() = when {
            lastUpload == null -> State.NEW
            !isOnline -> State.OFFLINE
            else -> State.DEFAULT
        }

    /**
     * The install date is sent as yyyy-MM-dd text, or as an empty string when it is absent. A null
     * sensorId is also sent as an empty string. Each pollutant value is read from pollutants
     * through valueOrZero.
     */
    fun toUpdatedResponse() = IndoorDeviceResponse(
        locationId,
        propertyName,
        null,
        null,
        deviceId,
        roomName,
        installDate?.toFormatted("yyyy-MM-dd") ?: "",
        lastUpload,
        deviceType.deviceName,
        temperature.toDouble(),
        humidity.toDouble(),
        null,
        null,
        PurpleAirInfoResponse(
            sensorId = sensorId ?: "",
            purpleAirModel = model,
            onlineStatus = isOnline,
            lastUploadAirQualityIndexValue = pollutants.valueOrZero(Pollutant.AQ),
            lastUploadedPmTwoPointFiveValue = pollutants.valueOrZero(Pollutant.PM2_5),
            lastUploadedPmOneValue = pollutants.valueOrZero(Pollutant.PM1),
            lastUploadedPmTenValue = pollutants.valueOrZero(Pollutant.PM10)
        )
    )
}
