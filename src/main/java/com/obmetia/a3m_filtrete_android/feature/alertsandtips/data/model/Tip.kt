/*
 * Holds one tip parsed by Gson, where SerializedName maps JSON keys such as tipID onto properties;
 * description, icon, call to action and link may be null.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Tip(
    @SerializedName("tipID") val tipId: String,
    @SerializedName("tipTS") val tipTimeStamp: Date,
    val title: String,
    val subtitle: String,
    val description: String?,
    @SerializedName("icon") val iconUrl: String?,
    val callToAction: String?,
    @SerializedName("linkURL") val linkUrl: String?
)
