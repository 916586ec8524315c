/*
 * Holds one filter record that Gson parses from an API response, with SerializedName mapping JSON
 * keys such as "filterID" and "UPC" onto Kotlin properties. It can be passed between Android
 * components as a Parcelable. writeToParcel writes the fourteen fields in declaration order, and
 * the Parcel constructor reads them back in that same order, so both lists must change together.
 * toPercentageFilterViewModel converts the record into a SmartFilterViewModel.
 */
package com.obmetia.a3m_filtrete_android.model.api

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.main.filter.SmartFilterViewModel
import com.obmetia.a3m_filtrete_android.products.ProductImage
import com.obmetia.a3m_filtrete_android.util.readBoolean
import com.obmetia.a3m_filtrete_android.util.writeBoolean
import com.google.gson.annotations.SerializedName

data class FilterResponse(
    @SerializedName("filterID")
    val filterId: String?,
    val filterType: String?,
    @SerializedName("UPC")
    val upc: String?,
    val filterModel: String?,
    val familyName: String?,
    val filterImage: ProductImage?,
    @SerializedName("MPR")
    val mpr: String?,
    val width: String?,
    val length: String?,
    val depth: String?,
    val replacementDate: String?,
    @SerializedName("DRSSerialNumber")
    var drsSerialNumber: String?,
    @SerializedName("DRSDeviceModel")
    var drsDeviceModel: String?,
    @SerializedName("DRSActive")
    var drsActive: Boolean
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readParcelable needs
     * ProductImage's class loader to rebuild the image.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<ProductImage>(ProductImage::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readBoolean()
    )

    fun toPercentageFilterViewModel(): SmartFilterViewModel {
        // A null dimension is put into the text as "null": width 20, length 25 and depth null give
        // "20 X 25 X null".
        val size = "$width X $length X $depth"
        // Null strings become "". The view model's filterFamily takes familyName, and filterType,
        // upc and replacementDate are not passed on.
        return SmartFilterViewModel(
            filterId = filterId ?: "",
            filterSize = size,
            filterMpr = mpr ?: "",
            filterFamily = familyName ?: "",
            drsSerialNumber = drsSerialNumber ?: "",
            drsDeviceModel = drsDeviceModel ?: "",
            drsActive = drsActive,
            filterImage = filterImage
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterId)
        parcel.writeString(filterType)
        parcel.writeString(upc)
        parcel.writeString(filterModel)
        parcel.writeString(familyName)
        // The flags are passed through, so the image's own parcel writing sees the same flags.
        parcel.writeParcelable(filterImage, flags)
        parcel.writeString(mpr)
        parcel.writeString(width)
        parcel.writeString(length)
        parcel.writeString(depth)
        parcel.writeString(replacementDate)
        parcel.writeString(drsSerialNumber)
        parcel.writeString(drsDeviceModel)
        // Pairs with readBoolean at the end of the Parcel constructor, so drsActive is last on
        // both sides.
        parcel.writeBoolean(drsActive)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up the CREATOR name to rebuild FilterResponse objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FilterResponse> {
        override fun createFromParcel(parcel: Parcel): FilterResponse = FilterResponse(parcel)

        override fun newArray(size: Int): Array<FilterResponse?> = arrayOfNulls(size)
    }
}
