/*
 * Holds a filter's width, height and thickness, passes it between Android components as a
 * Parcelable, and formats it for display with at most one decimal place.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable
import java.text.DecimalFormat
import java.util.Locale

data class FilterSize(
    val width: Float = 16F,
    val height: Float = 20F,
    val thickness: Int = 1
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them (width, height, thickness);
     * changing one order without the other would swap or corrupt values.
     */
    constructor(source: Parcel) : this(
        source.readFloat(),
        source.readFloat(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(width)
        writeFloat(height)
        writeInt(thickness)
    }

    /**
     * Locale.US governs only the outer template; the numbers come from the shared formatter, so
     * the defaults give 16 x 20 x 1.
     */
    override fun toString(): String {
        return String.format(Locale.US, "%s x %s x %d", DECIMAL_FORMATTER.format(width), DECIMAL_FORMATTER.format(height), thickness)
    }

    val widthAsString: String get() {
        return DECIMAL_FORMATTER.format(width)
    }

    val heightAsString: String get() {
        return DECIMAL_FORMATTER.format(height)
    }

    val thicknessAsString: String get() {
        return thickness.toString()
    }

    companion object {
        private val DECIMAL_FORMATTER = DecimalFormat("0.#")

        @JvmField
        val CREATOR: Parcelable.Creator<FilterSize> = object : Parcelable.Creator<FilterSize> {
            override fun createFromParcel(source: Parcel): FilterSize = FilterSize(source)
            override fun newArray(size: Int): Array<FilterSize?> = arrayOfNulls(size)
        }
    }
}
