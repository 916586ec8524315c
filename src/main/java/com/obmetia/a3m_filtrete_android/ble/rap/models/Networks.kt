/*
 * Wraps the RapNetwork list that Gson reads from the JSON key ap.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class Networks(@SerializedName("ap") val networks: List<RapNetwork>)
