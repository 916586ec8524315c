/*
 * Holds the display state of one smart filter and lets Android pass it between components as a
 * Parcel. The CREATOR companion calls the Parcel constructor, which reads back what writeToParcel
 * wrote, so both sides must keep the same field order. Gson maps the three DRS properties through
 * their SerializedName keys.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.products.ProductImage
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Four properties override FilterViewModel members, and every property has a default, so an
 * instance can be built with no arguments.
 */
data class SmartFilterViewModel(
    override val locationId: String = "",
    override val locationLabel: String = "",
    override val filterId: String = "",
    override val filterLabel: String = "",
    val percentage: Int = 0,
    val qualityTextResId: Int = 0,
    val qualityColorResId: Int = 0,
    val filterLifeResId: Int = 0,
    val installDate: String = "",
    val installDateShort: String = "",
    val filterSize: String = "",
    val filterName: String = "",
    val filterMpr: String = "",
    val filterFamily: String = "",
    override val UPC: String = "",
    val lastUploadTS: String = "",
    val lastDataUploadTS: Date? = null,
    @SerializedName("DRSSerialNumber")
    var drsSerialNumber: String = "",
    @SerializedName("DRSDeviceModel")
    var drsDeviceModel: String = "",
    @SerializedName("DRSActive")
    var drsActive: Boolean = false,
    var headerBackgroundColorStart: String = "",
    var headerBackgroundColorEnd: String = "",
    var filterImage: ProductImage? = null
) : FilterViewModel(), Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; the !! on each string holds
     * because every string property is non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong().let { if (it == 0L) null else Date(it) },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<ProductImage?>(ProductImage::class.java.classLoader)
    )

    /**
     * Writes, in order, four strings, four resource ints, eight strings, the upload time as a
     * long, two strings, a flag byte, two strings and the image.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationId)
        parcel.writeString(locationLabel)
        parcel.writeString(filterId)
        parcel.writeString(filterLabel)
        parcel.writeInt(percentage)
        parcel.writeInt(qualityTextResId)
        parcel.writeInt(qualityColorResId)
        parcel.writeInt(filterLifeResId)
        parcel.writeString(installDate)
        parcel.writeString(installDateShort)
        parcel.writeString(filterSize)
        parcel.writeString(filterName)
        parcel.writeString(filterMpr)
        parcel.writeString(filterFamily)
        parcel.writeString(UPC)
        parcel.writeString(lastUploadTS)
        // A null lastDataUploadTS is written as 0L. It comes back as null.
        parcel.writeLong(lastDataUploadTS?.time ?: 0L)
        parcel.writeString(drsSerialNumber)
        parcel.writeString(drsDeviceModel)
        // The flag travels as a byte: true writes 1, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (drsActive) 1 else 0)
        parcel.writeString(headerBackgroundColorStart)
        parcel.writeString(headerBackgroundColorEnd)
        // The image may be null; the reader rebuilds it with ProductImage's class loader.
        parcel.writeParcelable(filterImage, flags)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SmartFilterViewModel> {
        override fun createFromParcel(parcel: Parcel): SmartFilterViewModel {
            return SmartFilterViewModel(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<SmartFilterViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
