/*
 * Holds the values one indoor widget shows for a device, and flattens them into a Parcel and back.
 * The secondary constructor reads fields in exactly the order writeToParcel writes them, including
 * the nested fan written in place. CREATOR hands that constructor to the Parcelable framework.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.os.Parcel
import android.os.Parcelable

data class IndoorWidget(
    val widgetId: Int,
    val deviceId: String,
    val widgetTypeName: String,
    val deviceName: String,
    val airQualityValue: String,
    val pmOneValue: String,
    val pmTwoPointFiveValue: String,
    val pmTenValue: String,
    val humidity: String? = "",
    var temperature: String,
    val temperatureUnit: String,
    var fan: IndoorWidgetFan,
    val rangeName: String?,
    val rangeColor: String?,
    val isOffline: Boolean,
    val timer: Int,
) : Parcelable {

    enum class Type {
        SMART_RAP,
        PURPLE_AIR
    }

    /**
     * Reads must mirror writeToParcel field for field, because reordering either side shifts every
     * later value. The !! reads throw if a null string was written, so only humidity, rangeName
     * and rangeColor may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        IndoorWidgetFan.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(widgetId)
        parcel.writeString(deviceId)
        parcel.writeString(widgetTypeName)
        parcel.writeString(deviceName)
        parcel.writeString(airQualityValue)
        parcel.writeString(pmOneValue)
        parcel.writeString(pmTwoPointFiveValue)
        parcel.writeString(pmTenValue)
        parcel.writeString(humidity)
        parcel.writeString(temperature)
        parcel.writeString(temperatureUnit)
        // The fan is written inline with no null marker, so the constructor reads it back through
        // its CREATOR at this same position.
        fan.writeToParcel(parcel, 0)
        parcel.writeString(rangeName)
        parcel.writeString(rangeColor)
        // isOffline is sent as 1 or 0, and the constructor treats any nonzero int as true.
        parcel.writeInt(if (isOffline) 1 else 0)
        parcel.writeInt(timer)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IndoorWidget> {
            override fun createFromParcel(parcel: Parcel): IndoorWidget {
                return IndoorWidget(parcel)
            }

            override fun newArray(size: Int): Array<IndoorWidget?> {
                return arrayOfNulls(size)
            }
        }
    }
}
