/*
 * Holds one chart point's float value, label and mutable color, and implements Parcelable so it
 * can be written to and rebuilt from a Parcel.
 */
package com.obmetia.magiccharts.core

import android.os.Parcel
import android.os.Parcelable

/**
 * Wrapper of a specific [value] and its associated [label].
 */
data class ChartValue(
        val value: Float = 0f,
        val label: String = "",
        var colorRGB: Int = 0) : Parcelable {
    /**
     * Reads fields in the same order that writeToParcel writes them (value, label, color); a null
     * label string becomes empty.
     */
    private constructor(source: Parcel) : this(
            source.readFloat(),
            source.readString() ?: "",
            source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(value)
        writeString(label)
        writeInt(colorRGB)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChartValue> = object : Parcelable.Creator<ChartValue> {
            override fun createFromParcel(source: Parcel): ChartValue = ChartValue(source)
            override fun newArray(size: Int): Array<ChartValue?> = arrayOfNulls(size)
        }
    }
}
