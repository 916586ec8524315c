/*
 * Holds the identity, versions, pairing state and battery level read from one sensor, and lets it
 * travel between Android components as a Parcelable. Fields start empty and are filled in place,
 * one characteristic at a time, by the SensorCharacteristic handlers. The Parcel constructor must
 * read values in exactly the order writeToParcel writes them.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable

data class Sensor(
    var deviceId: String = "",
    var hardwareVersion: String = "",
    var firmwareVersion: String = "",
    var upc: String = "",
    var macAddress: String = "",
    var sensorState: String = "",
    var tokenState: String = "",
    var sensorDeviceToken: String = "",
    var batteryLevel: Int = 0,
    var lotNumber: String = "",
    var boxNumber: String = "",
    var sku: String = ""
) : Parcelable {

    /**
     * Each state check compares both strings together. For example, sensorState "1" with
     * tokenState "0" matches none of the three, so all of them report false.
     */
    val isSensorAvailable: Boolean
        get() = sensorState == "0" && tokenState == "0"

    val isSensorPaired: Boolean
        get() = sensorState == "0" && tokenState == "1"

    val isSensorLocked: Boolean
        get() = sensorState == "1" && tokenState == "1"

    /**
     * Reads values in the same order writeToParcel writes them, with the Int in ninth place. The
     * !! throws if a string slot is null, which writeToParcel does not produce because every field
     * is non-null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(deviceId)
        writeString(hardwareVersion)
        writeString(firmwareVersion)
        writeString(upc)
        writeString(macAddress)
        writeString(sensorState)
        writeString(tokenState)
        writeString(sensorDeviceToken)
        writeInt(batteryLevel)
        writeString(lotNumber)
        writeString(boxNumber)
        writeString(sku)
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "Device: '$deviceId'\nHardware Version: $hardwareVersion\n" +
                "Firmware Version: $firmwareVersion\nUPC: '$upc'\nsensorState: '$sensorState'\n" +
                "tokenState: '$tokenState'\nmacAddress: '$macAddress'\nsensorDeviceToken: $sensorDeviceToken" +
                "\nbatteryLevel: $batteryLevel" +
                "\nlotNumber: $lotNumber" +
                "\nboxNumber: $boxNumber" +
                "\nSKU: $sku"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sensor> = object : Parcelable.Creator<Sensor> {
            override fun createFromParcel(source: Parcel): Sensor = Sensor(source)
            override fun newArray(size: Int): Array<Sensor?> = arrayOfNulls(size)
        }
    }
}
