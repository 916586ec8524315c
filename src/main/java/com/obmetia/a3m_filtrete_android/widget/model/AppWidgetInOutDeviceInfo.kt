/*
 * Carries one reading, made of a numeric value, a unit and a status text, and flattens it into a
 * Parcel.
 */
package com.obmetia.a3m_filtrete_android.widget.model

import android.os.Parcel
import android.os.Parcelable

data class AppWidgetInOutDeviceInfo(
    val value: Double,
    val unit: String,
    val status: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppWidgetInOutDeviceInfo> = object :
            Parcelable.Creator<AppWidgetInOutDeviceInfo> {
            override fun createFromParcel(source: Parcel): AppWidgetInOutDeviceInfo {
                return AppWidgetInOutDeviceInfo(source)
            }

            override fun newArray(size: Int): Array<AppWidgetInOutDeviceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A null string comes back as an
     * empty one, so unit and status are never null.
     */
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(value)
        dest.writeString(unit)
        dest.writeString(status)
    }
}
