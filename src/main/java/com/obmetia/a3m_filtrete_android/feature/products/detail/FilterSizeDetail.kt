/*
 * Carries one filter's detail: display name and text, two header colour strings, an image, icon
 * lists grouped as best, better, good and inactive, a type and a UPC list.
 */
package com.obmetia.a3m_filtrete_android.feature.products.detail

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterSizeDetail(
    @SerializedName("MPR") val mpr: String,
    val nationalName: String,
    val headerBackgroundColorStart: String,
    val headerBackgroundColorEnd: String,
    val keyFeatures: String,
    val detailDescription: String,
    val filterImage: ProductImage,
    val activeBestIcons: List<ProductImage>,
    val activeBetterIcons: List<ProductImage>,
    val activeGoodIcons: List<ProductImage>,
    val inactiveIcons: List<ProductImage>,
    val filterType: String,
    @SerializedName("UPCList") val upcList: List<String>
) : Parcelable
