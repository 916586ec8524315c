/*
 * Describes a filter being added, built by factory methods for three kinds: barcode (UPC plus
 * replacement days), timer (lifetime days plus size) and sensor (UPC, lot and box numbers plus a
 * date parsed from the SKU). Instances are Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same field order. formatLifetimeToReplacementDate turns lifetimeInDays into a
 * yyyy-MM-dd string.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatString
import com.obmetia.a3m_filtrete_android.shared.extensions.truncateToDayOfYear
import com.obmetia.lib.utils.extensions.toDate
import com.google.android.gms.vision.barcode.Barcode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class NewFilter(
    var name: String = "",
    var location: FilterLocation = FilterLocation(),
    val filterType: FilterType,
    val filterSize: FilterSize = FilterSize(),
    val upc: String = "",
    val sensor: Sensor = Sensor("1"),
    val lifetimeInDays: Int = 0,
    val lotNumber: String? = null,
    val boxNumber: String? = null,
    val manufacturingDate: String? = null,
    val replacementDays: String = ""
) : Parcelable {
    companion object {
        fun from(barcode: Barcode, lifetimeInDays: Int = 0, replacementDays: String): NewFilter {
            // Takes the UPC from the scanned barcode's raw value; sensor, size and location keep
            // their defaults.
            return NewFilter(filterType = FilterType.BARCODE, upc = barcode.rawValue, lifetimeInDays = lifetimeInDays, replacementDays = replacementDays)
        }

        fun from(barcodeUpc: String, lifetimeInDays: Int = 0, replacementDays: String): NewFilter {
            return NewFilter(filterType = FilterType.BARCODE, upc = barcodeUpc, lifetimeInDays = lifetimeInDays, replacementDays = replacementDays)
        }

        fun from(barcodeUpc: String): NewFilter {
            return NewFilter(filterType = FilterType.BARCODE, upc = barcodeUpc)
        }

        /**
         * Timer filters carry no UPC; their lifetime and size are what set them apart.
         */
        fun from(days: Int, size: FilterSize): NewFilter {
            return NewFilter(filterType = FilterType.TIMER, filterSize = size, lifetimeInDays = days)
        }

        /**
         * The manufacturing date comes from formatSkuToManufacturingDate, so it is an empty string
         * rather than null when the SKU gives no date.
         */
        fun from(sensor: Sensor): NewFilter =
            NewFilter(
                filterType = FilterType.SENSOR,
                upc = sensor.upc,
                sensor = sensor,
                lotNumber = sensor.lotNumber,
                boxNumber = sensor.boxNumber,
                manufacturingDate = sensor.sku.formatSkuToManufacturingDate())

        @JvmField
        val CREATOR: Parcelable.Creator<NewFilter> = object : Parcelable.Creator<NewFilter> {
            override fun createFromParcel(source: Parcel): NewFilter = NewFilter(source)
            override fun newArray(size: Int): Array<NewFilter?> = arrayOfNulls(size)
        }

        private fun String.formatSkuToManufacturingDate(): String {
            // A SKU made only of '0' and '.' characters has no usable date and maps to an empty
            // string.
            if (this.matches(Regex("[0.]*"))) {
                return ""
            } else {
                // Reads the SKU as a 14-digit yyyyMMddHHmmss timestamp and rewrites it as
                // yyyy-MM-dd'T'HH:mm:ss plus a zone offset; if toDate returns null the result is
                // also an empty string.
                return this.toDate("yyyyMMddHHmmss")?.toFormatString("yyyy-MM-dd'T'HH:mm:ssZ") ?: ""
            }
        }
    }

    fun formatLifetimeToReplacementDate(): String {
        // Applies truncateToDayOfYear with lifetimeInDays to the current date to get the
        // replacement day.
        val finalDate = Date().truncateToDayOfYear(lifetimeInDays)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Formatting in UTC fixes which calendar day is printed regardless of the device's time
        // zone.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(finalDate)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. Null lot, box and date strings come back as empty strings, and missing
     * parcelables fall back to default instances.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readParcelable<FilterLocation>(FilterLocation::class.java.classLoader) ?: FilterLocation(),
            FilterType.valueOf(source.readString() ?: ""),
            source.readParcelable<FilterSize>(FilterSize::class.java.classLoader) ?: FilterSize(),
            source.readString() ?: "",
            source.readParcelable<Sensor>(Sensor::class.java.classLoader) ?: Sensor(),
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeParcelable(location, flags)
        // Stored by enum name so the constructor can restore it with FilterType.valueOf.
        writeString(filterType.name)
        writeParcelable(filterSize, flags)
        writeString(upc)
        writeParcelable(sensor, flags)
        writeInt(lifetimeInDays)
        writeString(lotNumber)
        writeString(boxNumber)
        writeString(manufacturingDate)
        writeString(replacementDays)
    }

    override fun describeContents() = 0
}
