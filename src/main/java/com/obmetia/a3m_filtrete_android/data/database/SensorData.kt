/*
 * Defines a sensor record as a Realm entity keyed by id and makes it Parcelable so it can travel
 * in Android intents and bundles. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order.
 */
package com.obmetia.a3m_filtrete_android.data.database

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class is open and every constructor parameter has a default because Realm subclasses model
 * classes and creates them with no arguments.
 */
open class SensorData(
        @PrimaryKey
        var id: String = "",
        var macAddress: String = "",
        var batteryLevel: Int = 0,
        var deviceToken: String = ""
) : RealmObject(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.macAddress)
        parcel.writeInt(this.batteryLevel)
        parcel.writeString(this.deviceToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SensorData> = Creator()
    }

    class Creator(): Parcelable.Creator<SensorData> {
        override fun createFromParcel(`in`: Parcel): SensorData {
            // Reads must follow the write order: id, macAddress, batteryLevel, deviceToken.
            // Swapping two string reads would silently exchange field values.
            return SensorData(`in`.readString(), `in`.readString(),
                    `in`.readInt(), `in`.readString())
        }

        override fun newArray(size: Int): Array<out SensorData?> {
            return arrayOfNulls(size)
        }

    }
}
