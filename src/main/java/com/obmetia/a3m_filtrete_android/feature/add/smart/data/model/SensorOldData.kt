/*
 * Holds a sensor's id, percentage, smart flag and optional title and subtitle as a Parcelable.
 * createFromParcel reads fields back in writeToParcel's exact order, so both must change together.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.data.model

import android.os.Parcel
import android.os.Parcelable

data class SensorOldData(
    val id: String,
    val percentage: Int,
    val isSmart: Boolean = false,
    val title: String? = null,
    val subtitle: String? = null,
): Parcelable {

    companion object CREATOR : Parcelable.Creator<SensorOldData> {
        override fun createFromParcel(parcel: Parcel) = SensorOldData(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<SensorOldData>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(percentage)
        // The flag travels as an int, 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (isSmart) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }
}
