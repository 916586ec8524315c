/*
 * Gson-parsed response holding a family name, a size, and the size details read from the "MPRList"
 * key.
 */
package com.obmetia.a3m_filtrete_android.products

import com.google.gson.annotations.SerializedName

data class GetFilterFamilySizeDetailsResponse(
    val familyName: String = "",
    val size: String = "",
    @SerializedName("MPRList")
    val mprList: List<FilterSizeDetail> = arrayListOf()
)
