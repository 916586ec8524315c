/*
 * Bundles a sensor, its filter-check response, the next pairing destination and a deletion flag so
 * they can pass between Android components in a Parcel. writeToParcel writes sensor, response,
 * destination name, then flag, and createFromParcel must read them in that same order.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.data.model

import android.os.Parcel
import android.os.Parcelable

import com.obmetia.a3m_filtrete_android.data.model.Sensor
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse

class OldSensorFlowData(
    val sensor: Sensor,
    val checkFilterResponse: CheckFilterResponse,
    var destiny: PairingDestiny = PairingDestiny.PROPERTY,
    var isDeleted: Boolean = false,
) : Parcelable {

    enum class PairingDestiny {
        PROPERTY, UPLOAD, SUCCESS
    }

    companion object CREATOR : Parcelable.Creator<OldSensorFlowData> {
        override fun createFromParcel(parcel: Parcel) = OldSensorFlowData(
            Sensor.CREATOR.createFromParcel(parcel),
            CheckFilterResponse.CREATOR.createFromParcel(parcel),
            PairingDestiny.valueOf(parcel.readString()!!),
            parcel.readInt() != 0
        )
        override fun newArray(size: Int) = arrayOfNulls<OldSensorFlowData>(size)
    }

    /**
     * isDeleted falls back to false when omitted, so setting only a destination clears an earlier
     * deletion.
     */
    fun updateDestiny(destiny: PairingDestiny, isDeleted: Boolean = false) {
        this.destiny = destiny
        this.isDeleted = isDeleted
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sensor.writeToParcel(parcel, 0)
        checkFilterResponse.writeToParcel(parcel, 0)
        parcel.writeString(destiny.name)
        parcel.writeInt(if (isDeleted) 1 else 0)
    }
}
