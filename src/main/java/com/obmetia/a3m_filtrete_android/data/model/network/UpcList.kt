/*
 * Wraps one nullable UPC string read from the JSON key UPC.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class UpcList(
    @SerializedName("UPC") val upc: String?
)
