/*
 * Gson fills this immutable data class from one device's status JSON, using @SerializedName keys
 * where they differ from property names. The AQI and PM1, PM2.5 and PM10 readings are read through
 * RoundedDownIntDeserializerSerializer rather than Gson's default int handling, while temperature
 * and humidity stay Double. Install date, last upload time, RAP info and PurpleAir info are
 * nullable, so callers must handle their absence.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.serialization.RoundedDownIntDeserializerSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

data class IndoorAirQualityDeviceDataResponse(val installDate: Date?,
                                              @SerializedName("deviceID") val deviceId: String,
                                              val deviceLabel: String,
                                              @SerializedName("deviceType") val indoorDeviceType: String,
                                              @SerializedName("lastUploadTS") val lastUploadTS: Date?,
                                              val model: String,
                                              @SerializedName("lastUploadTemperature") val temperature: Double,
                                              @SerializedName("lastUploadHumidity") val humidity: Double,
                                              @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
                                              @SerializedName("lastUploadAQI") val lastUploadAQI: Int,
                                              @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
                                              @SerializedName("lastUploadPM1") val lastUploadPmOne: Int,
                                              @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
                                              @SerializedName("lastUploadPM2_5") val lastUploadPmTwoPointFive: Int,
                                              @JsonAdapter(RoundedDownIntDeserializerSerializer::class)
                                              @SerializedName("lastUploadPM10") val lastUpdloadPmTen: Int,
                                              val onlineStatus: Boolean,
                                              @SerializedName("RAPInfo") val rapInfo: RapInfoResponse?,
                                              val purpleAirInfo: IndoorPurpleAirInfo?
)
