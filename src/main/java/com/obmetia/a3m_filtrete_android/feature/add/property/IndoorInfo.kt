/*
 * Wraps an id and a boolean flag as a Parcelable value. It writes the id, then the flag as an int,
 * and the parcel constructor reads them back in that same order.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property

import android.os.Parcel
import android.os.Parcelable

data class IndoorInfo(
    val id: String,
    val ffs: Boolean = false
) : Parcelable {

    /**
     * The read order must match writeToParcel. The id is read with !!, so a null string in the
     * parcel throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The flag is stored as 1 or 0. On reading, any nonzero int becomes true.
        parcel.writeInt(if (ffs) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IndoorInfo> {
        override fun createFromParcel(parcel: Parcel): IndoorInfo {
            return IndoorInfo(parcel)
        }

        override fun newArray(size: Int): Array<IndoorInfo?> {
            return arrayOfNulls(size)
        }
    }

}
