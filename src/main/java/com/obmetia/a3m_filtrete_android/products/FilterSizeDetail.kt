/*
 * Describes one filter size for display and carries it between Android components as a Parcel.
 * writeToParcel writes the fields in declaration order, and the secondary constructor reads them
 * back in that same order. A field that is added, removed or moved must therefore change in both
 * places. CREATOR is what the platform calls to rebuild instances.
 */
package com.obmetia.a3m_filtrete_android.products

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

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
    @SerializedName("UPCList") val upcList: List<String>,
) : Parcelable {
    /**
     * Each !! throws if the parcel yields null, so every field must have been written non-null.
     * ProductImage's class loader is needed to resolve its creator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(ProductImage::class.java.classLoader)!!,
        parcel.createTypedArrayList(ProductImage.CREATOR)!!,
        parcel.createTypedArrayList(ProductImage.CREATOR)!!,
        parcel.createTypedArrayList(ProductImage.CREATOR)!!,
        parcel.createTypedArrayList(ProductImage.CREATOR)!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mpr)
        parcel.writeString(nationalName)
        parcel.writeString(headerBackgroundColorStart)
        parcel.writeString(headerBackgroundColorEnd)
        parcel.writeString(keyFeatures)
        parcel.writeString(detailDescription)
        parcel.writeParcelable(filterImage, flags)
        // These four icon lists are read back with createTypedArrayList and ProductImage.CREATOR.
        parcel.writeTypedList(activeBestIcons)
        parcel.writeTypedList(activeBetterIcons)
        parcel.writeTypedList(activeGoodIcons)
        parcel.writeTypedList(inactiveIcons)
        parcel.writeString(filterType)
        parcel.writeStringList(upcList)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterSizeDetail> = object : Parcelable.Creator<FilterSizeDetail> {
            override fun createFromParcel(source: Parcel): FilterSizeDetail? {
                return FilterSizeDetail(source)
            }

            override fun newArray(size: Int): Array<FilterSizeDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
