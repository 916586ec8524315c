/*
 * Gson wrapper that writes a SelectedNetwork under the JSON key "network".
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class RapSelectedNetwork(
    @SerializedName("network")
    val selectedNetwork: SelectedNetwork
)
