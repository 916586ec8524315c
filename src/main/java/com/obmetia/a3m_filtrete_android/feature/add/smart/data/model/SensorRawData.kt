/*
 * Holds the raw fields of a sensor being added. It fills some of them from a filter checkup
 * response, maps them onto a Sensor, and carries them between Android components as a Parcelable.
 * writeToParcel and CREATOR must list the fields in the same order and with the same types,
 * because a Parcel stores values by position, not by name. The sixteen constructor parameters fix
 * that order.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.data.model

import android.os.Parcel
import android.os.Parcelable

import com.obmetia.a3m_filtrete_android.data.model.Sensor
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse

data class SensorRawData(
    var id: String = "",
    var label: String = "",
    var locationId: String = "",
    var hardwareVersion: String = "",
    var firmwareVersion: String = "",
    var upc: String = "",
    var macAddress: String = "",
    var sensorState: String = "",
    var tokenState: String = "",
    var deviceToken: String = "",
    var batteryLevel: Int = 0,
    var lotNumber: String = "",
    var boxNumber: String = "",
    var sku: String = "",
    var isPowerCycled: Boolean = false,
    var isDeleted: Boolean = false
):Parcelable {

    /**
     * Overwrites id, label, locationId and deviceToken from the response, turning each null into
     * an empty string. All other fields keep their values, including sensorState and tokenState,
     * so isSensorAvailable does not change.
     */
    fun loadKnownFilterCheckupResponse(filterCheckupResponse: CheckFilterResponse) {
        this.id = filterCheckupResponse.filterId ?: ""
        this.label = filterCheckupResponse.filterLabel ?: ""
        this.locationId = filterCheckupResponse.locationId ?: ""
        this.deviceToken = filterCheckupResponse.deviceToken ?: ""

        // A null flag counts as inactive: null or false sets isDeleted, while true sets
        // isPowerCycled. Neither flag is cleared here, so a call with true followed by a call with
        // false leaves both true.
        if (filterCheckupResponse.filterActiveFlag == true) {
            this.isPowerCycled = true
        } else {
            this.isDeleted = true
        }
    }

    // Evaluated once, from the states given at construction
    val isSensorAvailable: Boolean = this.sensorState == "0" && this.tokenState == "0"


    /**
     * Copies ten fields into a new Sensor; label, locationId, sensorState, batteryLevel and both
     * flags are not carried over.
     */
    fun toOldSensorData(): Sensor {
        val sensor = Sensor()
        sensor.deviceId = this.id
        sensor.sensorDeviceToken = this.deviceToken
        sensor.tokenState = this.tokenState
        sensor.macAddress = this.macAddress
        sensor.firmwareVersion = this.firmwareVersion
        sensor.hardwareVersion = this.hardwareVersion
        sensor.upc = this.upc
        sensor.lotNumber = this.lotNumber
        sensor.boxNumber = this.boxNumber
        sensor.sku = this.sku
        return sensor
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeString(locationId)
        parcel.writeString(hardwareVersion)
        parcel.writeString(firmwareVersion)
        parcel.writeString(upc)
        parcel.writeString(macAddress)
        parcel.writeString(sensorState)
        parcel.writeString(tokenState)
        parcel.writeString(deviceToken)
        parcel.writeInt(batteryLevel)
        parcel.writeString(lotNumber)
        parcel.writeString(boxNumber)
        parcel.writeString(sku)
        // Booleans are written as 1 or 0 and read back as "not equal to zero".
        parcel.writeInt(if (isPowerCycled) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SensorRawData> {
            override fun createFromParcel(parcel: Parcel): SensorRawData {
                // Reads the values positionally into the constructor. Every string was written
                // from a non-null field, so the !! checks hold for parcels made by writeToParcel.
                // isSensorAvailable is recomputed from the restored states rather than read from
                // the parcel.
                return SensorRawData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SensorRawData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
