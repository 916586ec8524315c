/*
 * Pairs a product UPC, read from JSON key "UPC", with its retailers.
 */
package com.obmetia.a3m_filtrete_android.products

import com.google.gson.annotations.SerializedName

data class FilterRetailersResponse(
    @SerializedName("UPC") val upc: String,
    val retailers: List<Retailer>
)
