/*
 * Holds a property's label, optional location id, device label, coordinates and zip code, and
 * moves them through a Parcel. Each nullable double is written as a presence int (1 or 0),
 * followed by the value only when it is present. The parcel constructor reads back that exact
 * sequence. isNew and isLatLngValid derive flags from these fields.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property

import android.os.Parcel
import android.os.Parcelable

data class PropertyData(
    val locationLabel: String,
    var locationId: String? = null,
    val deviceLabel: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val zipCode: String? = null
) : Parcelable {
    /**
     * Reads must follow the writeToParcel order. The label is read with !!, so a null value
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString()
    )

    /**
     * A null, empty or whitespace-only id counts as new; for example, locationId " " gives true.
     */
    fun isNew(): Boolean = locationId.isNullOrBlank()

    /**
     * Zero is treated as missing, so latitude 0.0 with longitude 12.5 returns false even though
     * both are set.
     */
    fun isLatLngValid() = this.latitude != null &&
            this.longitude != null &&
            this.latitude != 0.0 &&
            this.longitude != 0.0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationLabel)
        parcel.writeString(locationId)
        parcel.writeString(deviceLabel)

        // For example, latitude 45.1 writes 1 and then 45.1, while null writes only 0. The reader
        // therefore checks the int before reading a double.
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        } else parcel.writeInt(0)

        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        } else parcel.writeInt(0)

        parcel.writeString(zipCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PropertyData> {
        override fun createFromParcel(parcel: Parcel): PropertyData {
            return PropertyData(parcel)
        }

        override fun newArray(size: Int): Array<PropertyData?> {
            return arrayOfNulls(size)
        }
    }
}
