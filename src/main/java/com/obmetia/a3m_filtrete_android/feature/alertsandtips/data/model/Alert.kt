/*
 * Alert as Gson parses it, with wire keys mapped through SerializedName; the flags below are
 * derived from status and the device fields.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Alert(
    @SerializedName("alertID") val alertId: String,
    @SerializedName("alertTS") val alertTimeStamp: Date,
    val title: String,
    val notificationText: String,
    val details: String,
    @SerializedName("image") val imageUrl: String?,
    val status: AlertStatus,
    val deviceType: String?,
    @SerializedName("deviceID") val deviceId: String?,
    @SerializedName("RAPAlertType") val rapAlertType: RapAlertType?
) {
    /**
     * A deep link needs both the device type and the device id, so a null in either one disables
     * it.
     */
    val hasDeepLink get() = deviceType != null && deviceId != null
    val isUnread get() = status == AlertStatus.UNREAD
    val isRead get() = status == AlertStatus.READ
}
