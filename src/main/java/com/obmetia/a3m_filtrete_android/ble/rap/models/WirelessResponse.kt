/*
 * Wireless details where, unlike Wireless, channel is parsed as Int alongside ssid and bssid
 * strings.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

data class WirelessResponse(
    val channel: Int,
    val ssid: String,
    val bssid: String,
)
