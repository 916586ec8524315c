/*
 * Holds a filter's width, height and thickness, parses them from text fields and formats them as a
 * size label with at most one decimal place. It also passes between components as a Parcelable.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import java.text.DecimalFormat
import java.text.ParseException
import java.util.Locale

data class FilterSize(
    val width: Float = 16f,
    val height: Float = 20f,
    val thickness: Int = 1
) : Parcelable {
    /**
     * Parsing uses the default-locale decimal symbols of DECIMAL_FORMATTER. An unparseable width
     * or height throws ParseException, and a non-integer thickness throws NumberFormatException.
     */
    @Throws(ParseException::class)
    constructor(stringWidth: String, stringHeight: String, stringThickness: String) :
            this(
                DECIMAL_FORMATTER.parse(stringWidth).toFloat(),
                DECIMAL_FORMATTER.parse(stringHeight).toFloat(),
                stringThickness.toInt()
            )

    /**
     * Reads in the same order writeToParcel writes: width, height, thickness.
     */
    constructor(source: Parcel) : this(source.readFloat(), source.readFloat(), source.readInt())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(width)
        dest.writeFloat(height)
        dest.writeInt(thickness)
    }

    /**
     * The defaults format as "16 x 20 x 1", and a width of 16.5 stays "16.5".
     */
    override fun toString() = String.format(
        Locale.US,
        "%s x %s x %d",
        DECIMAL_FORMATTER.format(width),
        DECIMAL_FORMATTER.format(height),
        thickness
    )

    val widthAsString: String
        get() = DECIMAL_FORMATTER.format(width)

    val heightAsString: String
        get() = DECIMAL_FORMATTER.format(height)

    val thicknessAsString: String get() = thickness.toString()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterSize> = object : Parcelable.Creator<FilterSize> {

            override fun createFromParcel(source: Parcel): FilterSize = FilterSize(source)

            override fun newArray(size: Int): Array<FilterSize?> = arrayOfNulls(size)
        }

        // Pattern "0.#" keeps at most one fractional digit and drops a trailing zero, so 20f
        // prints as "20".
        private val DECIMAL_FORMATTER = DecimalFormat("0.#")

        /**
         * Builds the filter size text from the barcode filter measurements
         *
         * @param filterValue (BarcodeFilterValue) The filter measurements
         *
         * @return (String) The filter size formatted as "width x length x depth"
         */
        fun fromFilterValueGetFilterSize(filterValue: BarcodeFilterValue) = getFilterSize(
            filterValue.width.toFloat(),
            filterValue.length.toFloat(),
            filterValue.depth.toInt()
        )

        // Barcode length becomes height and depth becomes thickness, with any fraction of depth
        // truncated by toInt before formatting.
        private fun getFilterSize(width: Float, length: Float, depth: Int) = FilterSize(width, length, depth).toString()
    }
}
