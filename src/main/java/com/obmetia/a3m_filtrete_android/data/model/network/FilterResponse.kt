/*
 * Holds one filter record that Gson builds from a network response, where the SerializedName keys
 * map JSON fields onto the properties, and makes it Parcelable by hand. writeToParcel and the
 * private Parcel constructor share one fixed layout: five strings, the image, the RAP flag as an
 * int, nine nullable strings, then the DRS flag as an int. Both must change together, or fields
 * read back shifted. Android rebuilds instances through the companion CREATOR.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductImage
import com.google.gson.annotations.SerializedName

data class FilterResponse(
        @SerializedName("filterID") val filterId: String,
        val filterType: String,
        @SerializedName("UPC") val upc: String,
        val familyName: String,
        val filterModel: String,
        val filterImage: ProductImage,
        @SerializedName("RAPEnabled") val rapEnabled: Boolean,
        @SerializedName("MPR") val mpr: String?,
        val size: String?,
        val width: String?,
        val length: String?,
        val depth: String?,
        val replacementDate: String?,
        @SerializedName("DRSSerialNumber") var drsSerialNumber: String?,
        @SerializedName("DRSDeviceModel") var drsDeviceModel: String?,
        @SerializedName("DRSActive") var drsActive: Boolean
) : Parcelable {
    /**
     * True only when a device model is set and DRS is inactive; a null or empty model gives false
     * whatever drsActive holds.
     */
    fun hasInactiveDRS() = !drsDeviceModel.isNullOrEmpty() && !drsActive

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterResponse> = Creator()
    }

    class Creator : Parcelable.Creator<FilterResponse> {

        override fun createFromParcel(source: Parcel) = FilterResponse(source)

        override fun newArray(size: Int): Array<FilterResponse?> = arrayOfNulls(size)
    }

    /**
     * Reads in exactly the order writeToParcel writes. The first five strings are forced with !!,
     * so a null in any of those slots throws NullPointerException.
     */
    private constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            ProductImage.CREATOR.createFromParcel(source),
            source.readInt() != 0,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(filterId)
            writeString(filterType)
            writeString(upc)
            writeString(familyName)
            writeString(filterModel)
            // Writes the image inline so ProductImage.CREATOR can read it back from the same
            // position.
            filterImage.writeToParcel(this, 0)
            // Booleans travel as ints, 1 for true and 0 for false; the reader treats any non-zero
            // value as true.
            writeInt(if (rapEnabled) 1 else 0)
            writeString(mpr)
            writeString(size)
            writeString(width)
            writeString(length)
            writeString(depth)
            writeString(replacementDate)
            writeString(drsSerialNumber)
            writeString(drsDeviceModel)
            writeInt(if (drsActive)  1 else 0)
        }
    }
}
