/*
 * Gson model that reads the "ap_list" JSON key into Networks, alongside security string constants
 * for WEP and WPA-enterprise.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

const val NETWORK_SECURITY_WEP = "wep"

const val NETWORK_SECURITY_ENTERPRISE = "wpa-enterprise"

data class RapNetworks(
    @SerializedName("ap_list")
    val networkList: Networks
)
