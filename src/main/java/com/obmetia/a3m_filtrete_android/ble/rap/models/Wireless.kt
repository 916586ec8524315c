/*
 * Wireless settings whose snake_case and lowercase JSON keys map to camelCase properties, with
 * every value, including channel and beacon interval, typed as String.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class Wireless(
    @SerializedName("beacon_interval")
    val beaconInterval: String,
    val channel: String,
    val password: String,
    val security: String,
    val ssid: String,
    @SerializedName("wepauth")
    val wepAuth: String
)
