/*
 * Holds the app-properties payload that Gson builds from JSON, with each SerializedName mapping a
 * JSON key, such as RAPInfo or PM2_5Info, to a differently named Kotlin property.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

/**
 * Indoor and outdoor device info share one type, as do the four pollutant and index sections, so a
 * change to either shared type affects every matching field.
 */
data class AppPropertiesResponse(
    @SerializedName("RAPInfo")
    val srapInfo: SmartRapPropertiesResponse,
    @SerializedName("filterInfo")
    val filterInfo: FilterPropertiesResponse,
    @SerializedName("indoorDeviceInfo")
    val indoorDeviceInfo: AppPropertiesDeviceInfoResponse,
    @SerializedName("outdoorDeviceInfo")
    val outdoorDeviceInfo: AppPropertiesDeviceInfoResponse,
    @SerializedName("features")
    val featureFlags: List<FeatureFlagResponse>,
    @SerializedName("appLinkingInfo")
    val appLinkingInfo: AppLinkingInfoResponse,
    @SerializedName("PM2_5Info")
    val pmTwoPointFiveInfo: SampleListInfoResponse,
    @SerializedName("PM10Info")
    val pmTenInfo: SampleListInfoResponse,
    @SerializedName("PM1Info")
    val pmOneInfo: SampleListInfoResponse,
    @SerializedName("AQIInfo")
    val airQualityIndexInfo: SampleListInfoResponse
)
