/*
 * Read state of an alert, parsed from lowercase "read" or "unread".
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model

import com.google.gson.annotations.SerializedName

enum class AlertStatus {
    @SerializedName("read")
    READ,
    @SerializedName("unread")
    UNREAD
}
