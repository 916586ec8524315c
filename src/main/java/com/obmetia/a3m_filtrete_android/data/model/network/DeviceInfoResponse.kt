/*
 * Maps a device's online status and its latest uploaded IAQ, PM1, PM2.5 and PM10 readings from
 * JSON into an open class. Each reading passes through RoundedDownIntDeserializerSerializer into a
 * nullable Int.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Each reading is declared Int?, so it can hold null wherever the adapter yields no value.
 */
open class DeviceInfoResponse(
    val onlineStatus: Boolean,
    @SerializedName("lastUploadIAQValue")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadAirQualityIndexValue: Int?,
    @SerializedName("lastUploadPM2_5Value")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadedPmTwoPointFiveValue: Int?,
    @SerializedName("lastUploadPM1Value")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadedPmOneValue: Int?,
    @SerializedName("lastUploadPM10Value")
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    val lastUploadedPmTenValue: Int?
)
