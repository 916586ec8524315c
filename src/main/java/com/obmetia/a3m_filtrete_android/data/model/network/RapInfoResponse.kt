/*
 * Models a device status response: its own fields plus an online flag and four last-uploaded
 * readings, which are plain constructor parameters handed to the DeviceInfoResponse superclass
 * rather than stored here. It is not a data class, so it provides a hand-written copy that
 * defaults every argument to the current value and rebuilds the object through the constructor.
 * Callers can then change one field and keep the rest.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.google.gson.annotations.SerializedName

/**
 * The details object is read from the "RAPDeviceDetails" key and may be null. The superclass
 * receives onlineStatus first, ahead of the four readings, which differs from the order in which
 * they are declared here.
 */
class RapInfoResponse(
    val serialNumber: String,
    val fanSpeed: Int,
    val lightMode: LightMode,
    val autoMode: AutoMode?,
    val powerMode: PowerMode?,
    val timer: Int,
    val percentFilterLifeRemaining: Int,
    val ssid: String,

    lastUploadAirQualityIndexValue: Int?,
    lastUploadedPmTwoPointFiveValue: Int?,
    lastUploadedPmOneValue: Int?,
    lastUploadedPmTenValue: Int?,
    onlineStatus: Boolean,
    @SerializedName("RAPDeviceDetails")
    val deviceDetails: RapDeviceDetailsResponse?
) : DeviceInfoResponse(
    onlineStatus,
    lastUploadAirQualityIndexValue,
    lastUploadedPmTwoPointFiveValue,
    lastUploadedPmOneValue,
    lastUploadedPmTenValue
) {
    /**
     * Arguments are passed positionally in the constructor's order, and the four Int? readings
     * share one type. Swapping any two of them would still compile but mix up the values in the
     * copy.
     */
    fun copy(
        serialNumber: String = this.serialNumber,
        fanSpeed: Int = this.fanSpeed,
        lightMode: LightMode = this.lightMode,
        autoMode: AutoMode? = this.autoMode,
        powerMode: PowerMode? = this.powerMode,
        timer: Int = this.timer,
        percentFilterLifeRemaining: Int = this.percentFilterLifeRemaining,
        ssid: String = this.ssid,
        lastUploadAirQualityIndexValue: Int? = this.lastUploadAirQualityIndexValue,
        lastUploadedPmTwoPointFiveValue: Int? = this.lastUploadedPmTwoPointFiveValue,
        lastUploadedPmOneValue: Int? = this.lastUploadedPmOneValue,
        lastUploadedPmTenValue: Int? = this.lastUploadedPmTenValue,
        onlineStatus: Boolean = this.onlineStatus,
        deviceDetails: RapDeviceDetailsResponse? = this.deviceDetails
    ): RapInfoResponse = RapInfoResponse(
        serialNumber,
        fanSpeed,
        lightMode,
        autoMode,
        powerMode,
        timer,
        percentFilterLifeRemaining,
        ssid,
        lastUploadAirQualityIndexValue,
        lastUploadedPmTwoPointFiveValue,
        lastUploadedPmOneValue,
        lastUploadedPmTenValue,
        onlineStatus,
        deviceDetails
    )
}
