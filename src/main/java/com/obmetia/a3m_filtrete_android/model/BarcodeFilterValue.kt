/*
 * Holds a filter's barcode details as a Realm-persisted object that Gson can fill from JSON and
 * that can travel through a Parcel.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject

/**
 * Realm needs the class to be open and to have a no-argument constructor, which the default values
 * provide. Gson reads upc and mpr from the JSON keys "UPC" and "MPR"; the other fields use their
 * own names. Width, length and depth are kept as strings.
 */
open class BarcodeFilterValue(
        @SerializedName("UPC")
        var upc: String = "",
        var familyName: String = "",
        var filterModel: String = "",
        var replacementDate: String = "",
        @SerializedName("MPR")
        var mpr: String = "",
        var width: String = "",
        var length: String = "",
        var depth: String = ""
): RealmObject(), Parcelable {

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; changing either
     * order would swap field values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(upc)
        parcel.writeString(familyName)
        parcel.writeString(filterModel)
        parcel.writeString(replacementDate)
        parcel.writeString(mpr)
        parcel.writeString(width)
        parcel.writeString(length)
        parcel.writeString(depth)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<BarcodeFilterValue> {
        override fun createFromParcel(parcel: Parcel): BarcodeFilterValue {
            return BarcodeFilterValue(parcel)
        }

        override fun newArray(size: Int): Array<BarcodeFilterValue?> {
            return arrayOfNulls(size)
        }
    }
}
