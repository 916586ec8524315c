/*
 * Holds the state of one air purifier for display and produces changed copies of it from incoming
 * device updates. It extends IndoorDevice, passing the shared fields up, and derives the power,
 * auto and fan flags and a display state from its own fields. An UpdatedDeviceData can carry a
 * properties part, which replaces control settings, and a telemetry part, which replaces readings
 * and appends an air quality sample. Every update method returns a copy rather than changing this
 * object. toUpdatedResponse goes the other way and packs the current values back into the network
 * response types.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.data.model.Properties
import com.obmetia.a3m_filtrete_android.data.model.TelemetryData
import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.RapInfoResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UpcList
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatted
import com.obmetia.lib.utils.extensions.log
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The derived vals such as isPowerOn are computed once, when the object is built. Each copy made
 * by the update methods therefore recomputes them from its own power and auto modes.
 */
data class AirPurifierDevice(
        override val deviceId: String,
        override var installDate: Date,
        val serialNumber: String,
        override val roomName: String,
        val ssid: String,
        val model: RapModel? = null,
        val filter: AirPurifierFilter? = null,

        override val propertyName: String,
        override val locationId: String?,

        override var temperature: Float,
        override var humidity: Int,
        val fanSpeed: Int,
        val lightMode: LightMode,
        val autoMode: AutoMode,
        val powerMode: PowerMode,
        val timer: Int,
        val isOnline: Boolean,

        val percentFilterLifeRemaining: Int,
        val isFromFfs: Boolean = false,
        override var airQualityIndexBucket: ParticleMeasurementBucket,
        override val lastUpload: Date?,
        override val deviceType: IndoorDeviceType = IndoorDeviceType.RAP,
        override val pollutants: List<PollutantMeasure> = arrayListOf()
) : IndoorDevice(
        deviceId = deviceId,
        roomName = roomName,
        deviceType = deviceType,
        installDate = installDate,
        lastUpload = lastUpload,
        airQualityIndexBucket = airQualityIndexBucket,
        pollutants = pollutants,
        temperature = temperature,
        humidity = humidity,
        propertyName = propertyName,
        locationId = locationId
) {

    override val title = roomName
    override val subtitle = propertyName

    // power on
    val isPowerOn = this.powerMode == PowerMode.ON
    // power + auto
    val isAutoModeOn = this.isPowerOn && autoMode == AutoMode.ON
    // power + user
    val isFanEnabled = this.isPowerOn && !this.isAutoModeOn

    /**
     * NEW is checked before OFFLINE. A device that has never uploaded shows as new even when
     * isOnline is false.
     */
    override val state get() =
            when {
                lastUpload == null -> State.NEW
                !isOnline -> State.OFFLINE
                else -> State.DEFAULT
            }

    /**
     * A blank locationId counts as no property, the same as null.
     */
    val hasProperty: Boolean
        get() = !locationId.isNullOrBlank()

    val hasTimer: Boolean
        get() = timer != 0

    /**
     * timer holds minutes, and toHours truncates. A timer of 135 gives 2 hours here, and 135 % 60
     * gives 15 in timerMinutes.
     */
    val timerHours: Int
        get() = TimeUnit.MINUTES.toHours(timer.toLong()).toInt()

    val timerMinutes: Int
        get() = timer % 60


    /**
     * Filter details are kept as plain values; lastResetTimestamp stays a nullable string and is
     * not parsed here.
     */
    data class AirPurifierFilter(
            val upcList: List<UpcList>,
            val familyName: String,
            val filterModel: String,
            val mpr: String,
            val imageUrl: String,
            val size: String,
            val lastResetTimestamp: String?
    )

    /**
     * Packs this device into the network shape. The arguments are positional, so their order has
     * to match the parameter order of the RapInfoResponse and IndoorDeviceResponse constructors.
     */
    fun toUpdatedResponse(): IndoorDeviceResponse {
        val info = RapInfoResponse(
                serialNumber,
                fanSpeed,
                lightMode,
                autoMode,
                powerMode,
                timer,
                percentFilterLifeRemaining,
                ssid,
                pollutants.valueOrZero(Pollutant.AQ),
                pollutants.valueOrZero(Pollutant.PM2_5),
                pollutants.valueOrZero(Pollutant.PM1),
                pollutants.valueOrZero(Pollutant.PM10),
                isOnline,
                null
        )
        /**
         * installDate is sent as a yyyy-MM-dd string, and temperature and humidity are widened to
         * Double.
         */
        return IndoorDeviceResponse(
                locationId,
                propertyName,
                null,
                null,
                deviceId,
                roomName,
                installDate.toFormatted("yyyy-MM-dd"),
                lastUpload,
                deviceType.deviceName,
                temperature.toDouble(),
                humidity.toDouble(),
                null,
                info,
                null
        )
    }

    /**
     * Returns this unchanged for a null argument. Otherwise it applies the update without setting
     * isOnline to true, unless the stored data is newer.
     */
    fun tryToUpdate(updatedDeviceData: UpdatedDeviceData?): AirPurifierDevice {
        return updatedDeviceData?.let {
            // With lastUpload null, the safe call gives null, which is not true, so a device that
            // has never uploaded always accepts the update. Because after is strict, equal times
            // also count as not newer and the update is applied.
            val dataIsNewer = lastUpload?.after(it.createdTimestampDate) == true
            if (dataIsNewer) this else update(it, updateOnlineStatus = false)
        } ?: this
    }

    fun update(updatedDeviceData: UpdatedDeviceData, updateOnlineStatus: Boolean = true): AirPurifierDevice {
        log("Updating RAP with received update from ID ${updatedDeviceData.id}", "[RapUpdates]")
        // Properties are applied first, and telemetry is applied to that result, so both parts end
        // up in one copy. A null part is skipped.
        val updatedDevice = updatedDeviceData.properties?.let { update(it) } ?: this
        return updatedDeviceData.telemetryData?.let { updatedDevice.update(it, updateOnlineStatus) } ?: updatedDevice
    }

    /**
     * Each null property keeps the current value, so a partial update changes only the fields it
     * carries.
     */
    fun update(properties: Properties): AirPurifierDevice = copy(
        fanSpeed = properties.fanSpeed ?: fanSpeed,
        lightMode = properties.lightMode ?: lightMode,
        autoMode = properties.autoMode ?: autoMode,
        powerMode = properties.powerMode ?: powerMode,
        timer = properties.timer ?: timer,
        percentFilterLifeRemaining = properties.filterLife ?: percentFilterLifeRemaining,
        isOnline = properties.onlineStatus ?: isOnline
    )

    /**
     * Temperature, humidity, pollutant values and lastUpload come from the telemetry; every other
     * field is passed through unchanged. isOnline becomes true only when updateOnlineStatus is
     * set, and tryToUpdate passes false. The telemetry's air quality value is appended to the
     * bucket as one more sample, so the samples grow by one with each telemetry update.
     */
    fun update(telemetryData: TelemetryData, updateOnlineStatus: Boolean): AirPurifierDevice =
            copy(
                deviceId = deviceId,
                installDate = installDate,
                serialNumber = serialNumber,
                roomName = roomName,
                ssid = ssid,
                propertyName = propertyName,
                locationId = locationId,
                temperature = telemetryData.temperature.toFloat(),
                humidity = telemetryData.humidity,
                fanSpeed = fanSpeed,
                lightMode = lightMode,
                autoMode = autoMode,
                powerMode = powerMode,
                timer = timer,
                isOnline = if (updateOnlineStatus) true else isOnline, // Online last time seen
                airQualityIndexBucket = airQualityIndexBucket.copy(samples = airQualityIndexBucket.samples.plus(
                        DeviceDataSampleResponse(
                                timestamp = telemetryData.timestampDate,
                                dataValue = telemetryData.airQualityIndexValue
                        ))),
                percentFilterLifeRemaining = percentFilterLifeRemaining,
                lastUpload = telemetryData.timestampDate,
                deviceType = deviceType,
                pollutants = pollutants.map {
                    // The value is set on each existing measure object, and that same object goes
                    // into the new list. The when has no else branch, so every Pollutant case
                    // needs its own branch here.
                    it.value = when (it.pollutant) {
                        Pollutant.AQ -> telemetryData.airQualityIndexValue
                        Pollutant.PM2_5 -> telemetryData.pmTwoPointFiveValue
                        Pollutant.PM1 -> telemetryData.pmOneValue
                        Pollutant.PM10 -> telemetryData.pmTenValue
                    }
                    it
                }
            )

    /**
     * Replaces the whole bucket, unlike the telemetry update, which appends a single sample.
     */
    fun update(particleMeasurementBucket: ParticleMeasurementBucket) = copy(airQualityIndexBucket = particleMeasurementBucket)

}
