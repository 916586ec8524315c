package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key "ap_list" into networkList, so the Kotlin property can be renamed
 * freely.
 */
data class RapNetworks(
    @SerializedName("ap_list")
    val networkList: Networks
)
