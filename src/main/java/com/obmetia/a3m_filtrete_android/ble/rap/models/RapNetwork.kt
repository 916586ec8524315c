/*
 * One network entry with index, SSID, RSSI signal strength, type, security and channel, each read
 * from an explicitly named JSON key.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class RapNetwork(
    @SerializedName("index") val index: Int,
    @SerializedName("ssid") val ssid: String,
    @SerializedName("rssi") val rssi: Int,
    @SerializedName("nw_type") val networkType: String,
    @SerializedName("security") val security: String,
    @SerializedName("channel") val channel: Int
)
