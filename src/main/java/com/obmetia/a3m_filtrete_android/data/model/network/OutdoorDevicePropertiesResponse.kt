/*
 * Gson-mapped details for one outdoor device: its city, state and country, the last uploaded
 * temperature and humidity, and three sample lists read from the JSON keys "PM2_5List", "PM10List"
 * and "IAQList".
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class OutdoorDevicePropertiesResponse(
    val city: String,
    val state: String,
    val country: String,
    val lastUploadTemperature: Double,
    val lastUploadHumidity: Double,
    @SerializedName("PM2_5List")
    val pmTwoPointFiveSamples: List<DeviceDataSampleResponse>,
    @SerializedName("PM10List")
    val pmTenSamples: List<DeviceDataSampleResponse>,
    @SerializedName("IAQList")
    val iaqSamples: List<DeviceDataSampleResponse>
)
