/*
 * Holds the details of a filter being added, built by one of three factories from a scanned
 * barcode, a sensor, or a timer length, each setting the matching FilterType. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, so that instances can
 * pass between Android components through CREATOR.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.util.toFormatString
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME
import com.obmetia.a3m_filtrete_android.addfilter.SENSOR_FORMAT_TIME
import com.google.android.gms.vision.barcode.Barcode

data class NewFilter(
    var name: String = "",
    var location: FilterLocation = FilterLocation(),
    val filterType: FilterType,
    val filterSize: FilterSize = FilterSize(),
    val upc: String = "",
    val sensor: Sensor = Sensor("1"),
    val lifetime: Int = 0,
    val lotNumber: String = "",
    val boxNumber: String = "",
    val manufacturingDate: String = ""
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; null strings fall back to
     * "", but a missing parcelable or type name throws.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readParcelable<FilterLocation>(FilterLocation::class.java.classLoader)!!,
        FilterType.valueOf(source.readString()!!),
        source.readParcelable<FilterSize>(FilterSize::class.java.classLoader)!!,
        source.readString() ?: "",
        source.readParcelable<Sensor>(Sensor::class.java.classLoader)!!,
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeParcelable(location, flags)
        // The type is stored by enum name and restored with valueOf, so a parcel holding a name
        // that is not a current constant throws on read.
        writeString(filterType.name)
        writeParcelable(filterSize, flags)
        writeString(upc)
        writeParcelable(sensor, flags)
        writeInt(lifetime)
        writeString(lotNumber)
        writeString(boxNumber)
        writeString(manufacturingDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewFilter> = object : Parcelable.Creator<NewFilter> {
            override fun createFromParcel(source: Parcel): NewFilter = NewFilter(source)
            override fun newArray(size: Int): Array<NewFilter?> = arrayOfNulls(size)
        }

        fun fromBarcode(barcode: Barcode): NewFilter {
            // Only the type and upc are set; every other field keeps its default, including
            // Sensor("1").
            return NewFilter(filterType = FilterType.BARCODE, upc = barcode.rawValue)
        }

        fun fromSensor(sensor: Sensor): NewFilter {
            return NewFilter(
                filterType = FilterType.SENSOR,
                upc = sensor.upc,
                sensor = sensor,
                lotNumber = sensor.lotNumber,
                boxNumber = sensor.boxNumber,
                manufacturingDate = formatSkuToManufacturingDate(sensor.sku)
            )
        }

        fun fromTimer(days: Int, size: FilterSize): NewFilter {
            // The day count goes into lifetime.
            return NewFilter(filterType = FilterType.TIMER, filterSize = size, lifetime = days)
        }

        // A SKU made only of zeros and dots carries no manufacturing date
        private fun formatSkuToManufacturingDate(sku: String): String {
            // An empty SKU also matches the pattern and gives "". Any other SKU is parsed with
            // SENSOR_FORMAT_TIME and reformatted with API_FORMAT_TIME, and a null result becomes
            // "".
            return if (sku.matches("""[0.]*""".toRegex())) "" else sku.toDate(SENSOR_FORMAT_TIME).toFormatString(API_FORMAT_TIME) ?: ""
        }
    }
}
