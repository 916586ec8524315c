/*
 * Holds the parsed reply for an outdoor device's current readings: its location, last upload time,
 * temperature and humidity, and PM2.5, PM10 and IAQ sample lists, each paired with a summary
 * object.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson fills the properties by name, and SerializedName maps the JSON keys whose names differ.
 * Only stationState is a var, so it can be reassigned after parsing.
 */
data class CurrentOutdoorDeviceResponse(
    @SerializedName("AQSearchLimit") val searchLimit: Int,
    val latitude: Double?,
    val longitude: Double?,
    val period: String,
    val city: String,
    val state: String,
    val country: String,
    val lastUploadTemperature: Double,
    val lastUploadHumidity: Double,
    @SerializedName("AQFlag") val flag: Boolean,
    @SerializedName("lastUploadTS") val lastUpload: Date?,
    @SerializedName("PM2_5List") val pmTwoPointFiveSamples: List<DeviceDataSampleResponse>,
    @SerializedName("PM10List") val pmTenSamples: List<DeviceDataSampleResponse>,
    @SerializedName("IAQList") val iaqSamples: List<DeviceDataSampleResponse>,
    @SerializedName("PM2_5Info") val pmTwoPointFiveSampleInfo: SampleListInfoResponse,
    @SerializedName("PM10Info") val pmTenSampleInfo: SampleListInfoResponse,
    @SerializedName("IAQInfo") val iaqSampleInfo: SampleListInfoResponse,

    var stationState: OutdoorDevice.State?
)
