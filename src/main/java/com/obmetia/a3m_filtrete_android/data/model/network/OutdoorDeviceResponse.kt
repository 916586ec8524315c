/*
 * Gson-mapped record for one outdoor station: its coordinates, an ID read from "deviceID",
 * location names, last temperature and humidity, and an optional upload time read from
 * "lastUploadTS". It also carries PM2.5, PM10 and IAQ sample lists under the same JSON keys as
 * OutdoorDevicePropertiesResponse.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The class is open so it can be subclassed. stationState is its only var, so a caller can set or
 * replace it after parsing, and it may be null.
 */
open class OutdoorDeviceResponse(
    val latitude: Double,
    val longitude: Double,
    @SerializedName("deviceID")
    val deviceId: String,
    val city: String,
    val state: String,
    val country: String,
    val lastUploadTemperature: Double,
    val lastUploadHumidity: Double,
    @SerializedName("lastUploadTS")
    val lastUpload: Date?,
    @SerializedName("PM2_5List")
    val pmTwoPointFiveSamples: List<DeviceDataSampleResponse>,
    @SerializedName("PM10List")
    val pmTenSamples: List<DeviceDataSampleResponse>,
    @SerializedName("IAQList")
    val iaqSamples: List<DeviceDataSampleResponse>,
    var stationState: OutdoorDevice.State?
)
