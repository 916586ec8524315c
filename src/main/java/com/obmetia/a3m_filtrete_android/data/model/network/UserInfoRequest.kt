/*
 * Holds a user's profile, notification and settings values for Gson to turn into JSON. Every
 * property is nullable and defaults to null, so callers can set just the fields they need with
 * named arguments.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class UserInfoRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    @SerializedName("userID")
    val userId: Int? = null,
    val picture: String? = null,
    val region: String? = null,
    val filterLifeNotificationEnabled: Boolean? = null,
    @SerializedName("airQualityNotificationEnabled")
    val outdoorAirQualityNotificationEnabled: Boolean? = null,
    val indoorAirQualityNotificationEnabled: Boolean? = null,
    val deviceTag: String? = null,
    val iosNotificationsEnabled: Boolean? = null,
    val androidNotificationsEnabled: Boolean? = null,
    val setInfoFlag: Boolean? = null,
    val locationServiceAlwaysEnabledFlag: Boolean? = null,
    val softAskDisplayedFlag: Boolean? = null,
    val softAskDisplayedTS: String? = null,
    val deviceType: String? = null,
    val emailMonthlyReport: Boolean? = null,
    val emailBrandUpdates: Boolean? = null,
    val temperatureUnit: String? = null,
    val amazonSmartHomeLinked: Boolean? = null

)
