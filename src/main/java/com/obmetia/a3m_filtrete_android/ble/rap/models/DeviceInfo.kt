/*
 * Carries version and serial strings, and @SerializedName maps the short JSON keys CommsVer,
 * RAPVer and SrNo to these names.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("CommsVer") val commsVersion: String,
    @SerializedName("RAPVer") val rapVersion: String,
    @SerializedName("SrNo") val serial: String
)
