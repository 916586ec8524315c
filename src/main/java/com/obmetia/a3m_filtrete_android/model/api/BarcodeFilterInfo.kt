/*
 * Gson payload holding a filter's UPC, sent under the JSON key "UPC".
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.google.gson.annotations.SerializedName

data class BarcodeFilterInfo(
    @SerializedName("UPC")
    val upc: String)
