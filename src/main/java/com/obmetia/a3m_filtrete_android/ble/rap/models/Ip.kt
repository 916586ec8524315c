/*
 * IP settings held as plain strings: type, address, DNS, subnet mask and gateway.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class Ip(
    @SerializedName("ip_type") val ipType: String,
    @SerializedName("ip_addr") val ipAddr: String,
    @SerializedName("dns_addr") val dnsAddr: String,
    @SerializedName("subnetmask") val subNetMask: String,
    val gateway: String
)
