/*
 * Holds a timer-based filter's size and replacement date as strings, stored by Realm and passed
 * between Android components as a Parcelable. The defaults supply the no-argument constructor
 * Realm requires. Parcel reads must follow the write order width, length, depth, replacementDate,
 * or the values land in the wrong fields.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

open class TimerFilterValue(width: String = "",
                            length: String = "",
                            depth: String = "",
                            replacementDate: String = "")
    : RealmObject(), Parcelable {

    var width: String = width
    var length: String = length
    var depth: String = depth
    var replacementDate: String = replacementDate

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Writes four strings, and the parcel constructor reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(width)
        parcel.writeString(length)
        parcel.writeString(depth)
        parcel.writeString(replacementDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimerFilterValue> {
        override fun createFromParcel(parcel: Parcel): TimerFilterValue {
            return TimerFilterValue(parcel)
        }

        override fun newArray(size: Int): Array<TimerFilterValue?> {
            return arrayOfNulls(size)
        }
    }
}
