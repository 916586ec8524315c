/*
 * Response holding a device's sensorID and model, which passes its online status and nullable
 * last-uploaded AQI and PM readings up to DeviceInfoResponse.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

class PurpleAirInfoResponse (
    @SerializedName("sensorID")
    val sensorId: String,
    val purpleAirModel: String,
    onlineStatus: Boolean,
    lastUploadAirQualityIndexValue: Int?,
    lastUploadedPmTwoPointFiveValue: Int?,
    lastUploadedPmOneValue: Int?,
    lastUploadedPmTenValue: Int?
):
    DeviceInfoResponse(onlineStatus, lastUploadAirQualityIndexValue, lastUploadedPmTwoPointFiveValue, lastUploadedPmOneValue, lastUploadedPmTenValue)
