/*
 * Holds one timestamped numeric reading and makes it Parcelable. The Parcel constructor must read
 * the fields in the same order that writeToParcel writes them: date first, then value.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class DataSample(val dataTS: Date, val dataValue: Double) : Parcelable {
    private constructor(source: Parcel) : this(
        source.readSerializable() as Date,
        source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The date goes in as a Serializable object, so the Parcel constructor casts it back to
        // Date.
        dest.writeSerializable(dataTS)
        dest.writeDouble(dataValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataSample> = object : Parcelable.Creator<DataSample> {
            override fun createFromParcel(source: Parcel): DataSample = DataSample(source)
            override fun newArray(size: Int): Array<DataSample?> = arrayOfNulls(size)
        }
    }
}
