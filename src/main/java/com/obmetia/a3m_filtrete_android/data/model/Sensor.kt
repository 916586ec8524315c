/*
 * Holds one sensor device's identity, version, state, token, battery and packaging data so it can
 * be passed between Android components as a Parcelable. writeToParcel writes eleven strings and
 * one int in constructor order, and CREATOR rebuilds the object by reading them back in that same
 * order, so both lists must change together. equals and hashCode cover every field.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable

data class Sensor (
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
	var sku: String = "") : Parcelable {

	override fun toString(): String {
		return "Device: '${deviceId}'\n" +
			"Hardware Version: ${hardwareVersion}\n" +
			"Firmware Version: ${firmwareVersion}\n" +
			"UPC: '${upc}'\n" +
			"sensorState: '${sensorState}'\n" +
			"tokenState: '${tokenState}'\n" +
			"macAddress: '${macAddress}'\n" +
			"sensorDeviceToken: ${sensorDeviceToken}\n" +
			"batteryLevel: ${batteryLevel}\n" +
			"lotNumber: ${lotNumber}\n" +
			"boxNumber: ${boxNumber}\n" +
			"SKU: ${sku}"
	}

	/**
	 * No file descriptors are written, only strings and an int, so no content flags are reported.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * batteryLevel is the ninth value and the only one written with writeInt; reordering any write
	 * breaks createFromParcel's positional reads.
	 */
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

	/**
	 * All fields are var, so a Sensor stored as a hash key must not be changed while stored, or
	 * lookups will miss it.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		return other is Sensor &&
			this.deviceId == other.deviceId &&
			this.hardwareVersion == other.hardwareVersion &&
			this.firmwareVersion == other.firmwareVersion &&
			this.upc == other.upc &&
			this.macAddress == other.macAddress &&
			this.sensorState == other.sensorState &&
			this.tokenState == other.tokenState &&
			this.sensorDeviceToken == other.sensorDeviceToken &&
			this.batteryLevel == other.batteryLevel &&
			this.lotNumber == other.lotNumber &&
			this.boxNumber == other.boxNumber &&
			this.sku == other.sku
	}

	override fun hashCode(): Int {
		var result = deviceId.hashCode()
		result = 31 * result + hardwareVersion.hashCode()
		result = 31 * result + firmwareVersion.hashCode()
		result = 31 * result + upc.hashCode()
		result = 31 * result + macAddress.hashCode()
		result = 31 * result + sensorState.hashCode()
		result = 31 * result + tokenState.hashCode()
		result = 31 * result + sensorDeviceToken.hashCode()
		// batteryLevel is already an Int, so it is folded in without hashCode().
		result = 31 * result + batteryLevel
		result = 31 * result + lotNumber.hashCode()
		result = 31 * result + boxNumber.hashCode()
		result = 31 * result + sku.hashCode()
		return result
	}


	companion object CREATOR : Parcelable.Creator<Sensor> {
		override fun createFromParcel(source: Parcel): Sensor = with(source) {
			// Arguments are positional and read in write order; each readString()!! throws if a
			// null string is read.
			Sensor(
				readString()!!,
				readString()!!,
				readString()!!,
				readString()!!,
				readString()!!,
				readString()!!,
				readString()!!,
				readString()!!,
				readInt(),
				readString()!!,
				readString()!!,
				readString()!!
			)
		}

		/**
		 * Used by the platform to create typed arrays when unparcelling lists of sensors.
		 */
		override fun newArray(size: Int): Array<Sensor?> = arrayOfNulls(size)
	}
}
