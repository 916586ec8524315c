/*
 * Holds device detail fields parsed from JSON by Gson; @SerializedName pins the keys that differ
 * from the Kotlin property names, such as RAPModel, UPCList and MPR.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductImage
import com.google.gson.annotations.SerializedName

data class RapDeviceDetailsResponse(
    @SerializedName("RAPModel")
    val rapModel: String?,
    @SerializedName("UPCList")
    val upcList: List<UpcList> = arrayListOf(),
    val familyName: String?,
    val filterModel: String?,
    @SerializedName("MPR")
    val mpr: String?,
    val filterImage: ProductImage?,
    val size: String?,
    @SerializedName("lastFilterResetTS")
    val lastFilterResetTs: String?
)
