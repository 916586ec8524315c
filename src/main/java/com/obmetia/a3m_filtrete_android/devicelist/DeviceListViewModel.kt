/*
 * Builds a parcelable row model for a device list, either from a Device or from raw city
 * attributes. The secondary constructor must read fields in the same order that writeToParcel
 * writes them: id, heading, subHeading, then the two flags.
 */
package com.obmetia.a3m_filtrete_android.devicelist

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.model.Device
import com.obmetia.a3m_filtrete_android.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.util.readBoolean
import com.obmetia.a3m_filtrete_android.util.writeBoolean

data class DeviceListViewModel(
    val id: String,
    val heading: String,
    val subHeading: String,
    val isCurrentLocation: Boolean = false,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * Reads values in the order writeToParcel writes them; any mismatch would shift every later
     * field.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readBoolean(),
        source.readBoolean()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(heading)
        writeString(subHeading)
        writeBoolean(isCurrentLocation)
        writeBoolean(isSelected)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when it
         * rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceListViewModel> = object : Parcelable.Creator<DeviceListViewModel> {
            override fun createFromParcel(source: Parcel): DeviceListViewModel = DeviceListViewModel(source)
            override fun newArray(size: Int): Array<DeviceListViewModel?> = arrayOfNulls(size)
        }

        /**
         * An IndoorDevice supplies heading and subheading from its labels; other devices get
         * "city, state" and an empty subheading, and only an OutdoorDevice can set
         * isCurrentLocation.
         */
        fun fromDevice(device: Device): DeviceListViewModel = DeviceListViewModel(
            device.deviceId,
            (device as? IndoorDevice)?.deviceLabel ?: "${device.city}, ${device.state}",
            (device as? IndoorDevice)?.locationLabel ?: "",
            (device as? OutdoorDevice)?.isCurrentLocation ?: false
        )

        /**
         * City "Springfield" and state "IL" give heading "Springfield, IL"; with all defaults the
         * heading is just ", ".
         */
        fun fromAttributes(
            newCityId: String = "",
            newCity: String = "",
            newState: String = ""
        ): DeviceListViewModel = DeviceListViewModel(
            newCityId,
            "$newCity, $newState",
            "",
            false,
            false
        )
    }
}
