/*
 * Gson-mapped summary of an outdoor device's latest upload: its ID, location, coordinates, upload
 * time, temperature and humidity, plus single AQI, PM2.5 and PM10 values instead of sample lists.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

data class OutdoorInfoResponse(
    @SerializedName("deviceID")
    val deviceId: String,
    val city: String,
    val state: String,
    val country: String,
    val latitude: Double?,
    val longitude: Double?,
    @SerializedName("lastUploadTS")
    val lastUpload: Date?,
    val lastUploadTemperature: Double,
    val lastUploadHumidity: Double,
    @SerializedName("lastUploadAQI")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadAirQualityIndexValue: Int?,
    @SerializedName("lastUploadPM2_5")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadedPmTwoPointFiveValue: Int?,
    @SerializedName("lastUploadPM10")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadedPmTenValue: Int?
)
