/*
 * Carries a filter's UPC, read from JSON key UPC, plus an optional replacementDate.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class BarcodeFilterInfo(@SerializedName("UPC") val upc: String,
                             val replacementDate: String? = null)
