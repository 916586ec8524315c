/*
 * Models a user's profile plus their notification, email and smart-home linking settings, with
 * Gson annotations mapping two JSON keys onto differently named properties.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Default for deviceType, so instances built in Kotlin without that argument carry this platform
 * value.
 */
private const val DEVICE_TYPE = "android"

data class UserInfo(
    val firstName: String?,
    val lastName: String?,
    val email: String? = null,
    @SerializedName("userID") val userId: Int,
    val picture: String?,
    val region: String,
    val filterLifeNotificationEnabled: Boolean,
    @SerializedName(value = "airQualityNotificationEnabled") val outdoorAirQualityNotificationEnabled: Boolean,
    val indoorAirQualityNotificationEnabled: Boolean,
    val deviceTag: String? = null,
    val iosNotificationsEnabled: Boolean,
    val androidNotificationsEnabled: Boolean,
    val setInfoFlag: Boolean,
    val locationServiceAlwaysEnabledFlag: Boolean,
    val softAskDisplayedFlag: Boolean,
    val softAskDisplayedTS: String?,
    val deviceType: String = DEVICE_TYPE,
    val emailMonthlyReport: Boolean,
    val emailBrandUpdates: Boolean,
    val temperatureUnit: String?,
    val amazonSmartHomeLinked: Boolean,
    val googleSmartHomeLinked: Boolean
)
