/*
 * Models one indoor device returned by the API, adding location and identity fields to the shared
 * readings of IndoorDevicePropertiesResponse. Derived properties classify the device by comparing
 * deviceType with IndoorDeviceType names and turn null labels into empty strings. copy rebuilds an
 * instance from these derived values, and toIndoorSettings maps the device into the settings
 * model. Top-level list extensions split device lists using the same type flags.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettings
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.google.gson.annotations.SerializedName
import java.util.Date

class IndoorDeviceResponse(
    @SerializedName("locationID")
    val locationId: String?,
    @SerializedName("locationLabel")
    private val optionalLocationLabel: String?,
    val latitude: Float?,
    val longitude: Float?,
    @SerializedName("deviceID")
    val deviceId: String,
    @SerializedName("deviceLabel")
    private val optionalDeviceLabel: String?,
    val installDate: String,
    @SerializedName("lastUploadTS")
    val lastUpload: Date?,
    deviceType: String,
    lastUploadTemperature: Double,
    lastUploadHumidity: Double,
    speckInfo: SpeckInfoResponse?,
    rapInfo: RapInfoResponse?,
    purpleAirInfo: PurpleAirInfoResponse?
) : IndoorDevicePropertiesResponse(deviceType, lastUploadTemperature = lastUploadTemperature, lastUploadHumidity = lastUploadHumidity, speckInfo = speckInfo, rapInfo = rapInfo, purpleAirInfo = purpleAirInfo) {

    val locationLabel: String
        get() = optionalLocationLabel ?: ""

    val deviceLabel: String
        get() = optionalDeviceLabel ?: ""

    val hasProperty: Boolean
        get() = !locationId.isNullOrBlank()

    val isSpeck: Boolean
        get() = deviceType == IndoorDeviceType.SPECK.deviceName

    val isRap: Boolean
        get() = deviceType == IndoorDeviceType.RAP.deviceName

    val isPurpleAir: Boolean
        get() = deviceType == IndoorDeviceType.PURPLE_AIR.deviceName

    /**
     * True only for a device with a null or blank locationId whose label is exactly "FFS"; a null
     * label reads as "" here and never matches.
     */
    val isRapFromFfs: Boolean
        get() = !hasProperty && deviceLabel == FFS_LABEL

    fun copy(
        locationId: String? = this.locationId,
        locationLabel: String = this.locationLabel,
        latitude: Float? = this.latitude,
        longitude: Float? = this.longitude,
        deviceId: String = this.deviceId,
        deviceLabel: String = this.deviceLabel,
        installDate: String = this.installDate,
        lastUpload: Date? = this.lastUpload,
        deviceType: String = this.deviceType ?: "",
        lastUploadTemperature: Double = this.lastUploadTemperature,
        lastUploadHumidity: Double = this.lastUploadedHumidityValue.toDouble(),
        speckInfo: SpeckInfoResponse? = this.speckInfo,
        rapInfo: RapInfoResponse? = this.rapInfo,
        purpleAirInfo: PurpleAirInfoResponse? = this.purpleAirInfo
    ) = IndoorDeviceResponse(locationId, locationLabel, latitude, longitude, deviceId, deviceLabel, installDate, lastUpload, deviceType, lastUploadTemperature, lastUploadHumidity, speckInfo, rapInfo, purpleAirInfo)

    fun toIndoorSettings(): IndoorSettings = IndoorSettings(
        id = deviceId,
        serial = if (isRap) rapInfo?.serialNumber ?: "" else deviceId,
        name = deviceLabel,
        ssid = rapInfo?.ssid ?: "",
        location = locationLabel,
        locationId = locationId,
        deviceType = deviceType?.toDeviceType() ?: DeviceType.Indoor(IndoorDeviceType.RAP),
    )
}

/**
 * Convenience function to split a collection into individual IndoorDeviceResponse groups.
 */
fun List<IndoorDeviceResponse>.filterRap() = filter { it.isRap }
/**
 * Keeps Speck and PurpleAir devices; a device whose type matches none of the three names is
 * dropped by every one of these filters.
 */
fun List<IndoorDeviceResponse>.filterIndoor() = filterNot { it.isRap }.filter { it.isSpeck || it.isPurpleAir }
fun List<IndoorDeviceResponse>.filterSpeck() = filterNot { it.isRap }.filter { it.isSpeck }

/**
 * Returns one of our supported IndoorDeviceTypes. If it is not a known value, then it defaults to RAP.
 */
fun String.toDeviceType(): DeviceType = when {
    this == IndoorDeviceType.SPECK.deviceName -> DeviceType.Indoor(IndoorDeviceType.SPECK)
    this == IndoorDeviceType.PURPLE_AIR.deviceName -> DeviceType.Indoor(IndoorDeviceType.PURPLE_AIR)
    else -> DeviceType.Indoor(IndoorDeviceType.RAP)
}

/**
 * Constants.
 */
private const val FFS_LABEL = "FFS"
