/*
 * Bundles a family name and size with FilterSizeDetail entries read from the JSON key MPRList;
 * each field defaults to empty.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import com.google.gson.annotations.SerializedName

data class GetFilterFamilySizeDetailsResponse(
    val familyName: String = "",
    val size: String = "",
    @SerializedName("MPRList") val mprList: List<FilterSizeDetail> = arrayListOf()
)
