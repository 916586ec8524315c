/*
 * Holds one UPC code, read from the JSON key UPC, with the retailers listed for it.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import com.google.gson.annotations.SerializedName

data class FilterRetailersResponse (
    @SerializedName("UPC") val upc: String,
    val retailers: List<Retailer>
)
