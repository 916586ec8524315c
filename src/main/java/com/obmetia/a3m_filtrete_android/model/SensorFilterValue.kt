/*
 * Holds one sensor-equipped filter's device and size details as plain strings, stored by Realm and
 * sent between Android components as a Parcelable. The default constructor arguments give Realm
 * the no-argument constructor it needs, while Gson fills the fields from JSON using their
 * serialized names. A parcel round trip works only while the parcel constructor reads the twelve
 * strings in exactly the order writeToParcel writes them. Readers see the token only through
 * deviceToken, which uppercases it.
 */
package com.obmetia.a3m_filtrete_android.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

@Suppress("CanBeVal")
open class SensorFilterValue(_sensorDeviceToken: String = "",
                             firmwareVersion: String = "",
                             hardwareVersion: String = "",
                             macAddress: String = "",
                             upc: String = "",
                             filterModel: String = "",
                             mpr: String = "",
                             width: String = "",
                             length: String = "",
                             depth: String = "",
                             lastDataUploadTS: String? = null,
                             familyName: String = "")
    : RealmObject(), Parcelable {

    /**
     * Gson reads and writes the JSON key sensorDeviceToken into this private field, so the field
     * name can differ from the name in the JSON.
     */
    @SerializedName("sensorDeviceToken")
    private var _sensorDeviceToken: String = _sensorDeviceToken

    var firmwareVersion: String = firmwareVersion
    var hardwareVersion: String = hardwareVersion
    var macAddress: String = macAddress
    @SerializedName("UPC")
    var upc: String = upc
    var filterModel: String = filterModel
    @SerializedName("MPR")
    var mpr: String = mpr
    var width: String = width
    var length: String = length
    var depth: String = depth
    var lastDataUploadTS: String? = lastDataUploadTS
    var familyName: String = familyName

    // Always derived from the sensor token; the stored value is never read back
    var deviceToken: String = ""
        /**
         * Uppercases with the default locale, which the lint suppression accepts; for example, a
         * stored token ab12cd reads back as AB12CD.
         */
        @SuppressLint("DefaultLocale")
        get() = _sensorDeviceToken.toUpperCase()

    /**
     * Reads the values by position: the first string goes to the token and the eleventh to
     * lastDataUploadTS, matching the order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_sensorDeviceToken)
        parcel.writeString(firmwareVersion)
        parcel.writeString(hardwareVersion)
        parcel.writeString(macAddress)
        parcel.writeString(upc)
        parcel.writeString(filterModel)
        parcel.writeString(mpr)
        parcel.writeString(width)
        parcel.writeString(length)
        parcel.writeString(depth)
        parcel.writeString(lastDataUploadTS)
        parcel.writeString(familyName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SensorFilterValue> {
        override fun createFromParcel(parcel: Parcel): SensorFilterValue {
            return SensorFilterValue(parcel)
        }

        override fun newArray(size: Int): Array<SensorFilterValue?> {
            return arrayOfNulls(size)
        }
    }
}
