/*
 * Holds one device's readings payload as Gson maps it from JSON: the device id, period and last
 * upload time, optional indoor or outdoor properties, and four sample lists for ultrafine, PM2.5,
 * PM10 and IAQ. The class is marked Cacheable.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson fills fields by reflection, so a key missing from the JSON can leave even a non-null Kotlin
 * property null at runtime.
 */
data class DeviceDataValuesResponse(
    @SerializedName("indoorDevice")
    val isIndoorDevice: Boolean,
    @SerializedName("deviceID")
    val deviceId: String,
    val period: String,
    @SerializedName("lastUploadTS")
    val lastUpload: Date?,
    val indoorDeviceInfo: IndoorDevicePropertiesResponse?,
    val outdoorDeviceInfo: OutdoorDevicePropertiesResponse?,
    @SerializedName("ultrafineInfo")
    val ultrafineSampleInfo: SampleListInfoResponse,
    @SerializedName("PM2_5Info")
    val pmTwoPointFiveSampleInfo: SampleListInfoResponse,
    @SerializedName("PM10Info")
    val pmTenSampleInfo: SampleListInfoResponse,
    @SerializedName("IAQInfo")
    val iaqSampleInfo: SampleListInfoResponse
) : Cacheable
