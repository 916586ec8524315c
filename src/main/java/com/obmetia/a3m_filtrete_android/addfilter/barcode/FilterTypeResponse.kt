/*
 * Gson model for the lookup reply, mapping the JSON field filterType.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import com.google.gson.annotations.SerializedName

data class FilterTypeResponse(
        @SerializedName("filterType")
        var filterType: String
)
