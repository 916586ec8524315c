/*
 * Holds one raw air-quality and climate reading as Gson parses it from a topic message's
 * TelemetryData block, before TopicResponse converts it to TelemetryData.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The PM and AQI values go through a custom Gson adapter to become Int, while temperature and
 * humidity stay Double; UnixTS is later read as seconds.
 */
data class TelemetryDataResponse(
    @SerializedName("UnixTS") val unixTimestamp: Long,
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    @SerializedName("PM2_5") val pmTwoPointFiveValue: Int,
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    @SerializedName("PM10") val pmTenValue: Int,
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    @SerializedName("PM1") val pmOneValue: Int,
    @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
    @SerializedName("AQI") val airQualityValue: Int,
    val temperature: Double,
    val humidity: Double
)
