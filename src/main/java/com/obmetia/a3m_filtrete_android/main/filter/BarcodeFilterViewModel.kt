/*
 * Holds one filter's location, identity, UPC, day counts, progress color resource and size text,
 * and carries them between Android components as a Parcelable. The Parcel constructor reads fields
 * in the same order that writeToParcel writes them, so both must change together or values land in
 * the wrong fields.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import android.os.Parcel
import android.os.Parcelable

data class BarcodeFilterViewModel(
        override val locationId: String = "",
        override val locationLabel: String = "",
        override val filterId: String = "",
        override val filterLabel: String = "",
        override val UPC: String = "",
        val totalDays: Int,
        val daysLeft: Int,
        val progressColorResId: Int,
        val filterSize: String) : FilterViewModel(), Parcelable {

    companion object CREATOR : Parcelable.Creator<BarcodeFilterViewModel> {
        override fun createFromParcel(parcel: Parcel): BarcodeFilterViewModel {
            return BarcodeFilterViewModel(parcel)
        }

        override fun newArray(size: Int): Array<BarcodeFilterViewModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    // Parses a size such as "20 x 25 x 1" into its numeric parts
    fun getDimensions(): Array<Int> {
        // Because the separator match ignores case, "20 X 25" also splits; a part that is not an
        // integer, such as "20.5", makes toInt throw NumberFormatException.
        return filterSize.split(" x ", ignoreCase = true).map { it.toInt() }.toTypedArray()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationId)
        parcel.writeString(locationLabel)
        parcel.writeString(filterId)
        parcel.writeString(filterLabel)
        parcel.writeString(UPC)
        parcel.writeInt(totalDays)
        parcel.writeInt(daysLeft)
        parcel.writeInt(progressColorResId)
        parcel.writeString(filterSize)
    }

    /**
     * Zero reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
