package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model

import com.google.gson.annotations.SerializedName

/**
 * Alert categories that Gson parses from their serialized names; each type string repeats that
 * name, so code can reuse the wire value directly.
 */
enum class RapAlertType(val type: String) {
    @SerializedName("filterLife")
    FILTER_LIFE("filterLife"),

    @SerializedName("airQuality")
    AIR_QUALITY("airQuality"),

    @SerializedName("deviceState")
    DEVICE_STATE("deviceState"),

    @SerializedName("preFilter")
    PRE_FILTER("preFilter"),

    @SerializedName("FFS")
    FFS("FFS")
}
