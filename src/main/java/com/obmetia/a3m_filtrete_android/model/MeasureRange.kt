/*
 * Describes one named value range with its lower and upper bounds and its start and end color
 * strings, and makes it Parcelable. writeToParcel and the private Parcel constructor share one
 * fixed order: name, min, max, start color, end color.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable

data class MeasureRange(val rangeName: String = "",
                        val rangeMinValue: Double = 0.0,
                        val rangeMaxValue: Double = 0.0,
                        val rangeStartColor: String = "",
                        val rangeEndColor: String = "") : Parcelable {

    /**
     * Must read in writeToParcel's order; the !! holds because every written string is non-null.
     */
    private constructor (source: Parcel) : this (
        source.readString()!!,
        source.readDouble(),
        source.readDouble(),
        source.readString()!!,
        source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(rangeName)
        writeDouble(rangeMinValue)
        writeDouble(rangeMaxValue)
        writeString(rangeStartColor)
        writeString(rangeEndColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasureRange> = object: Parcelable.Creator<MeasureRange> {
            override fun createFromParcel(source: Parcel): MeasureRange = MeasureRange(source)
            override fun newArray(size: Int): Array<MeasureRange?> = arrayOfNulls(size)
        }
    }
}
