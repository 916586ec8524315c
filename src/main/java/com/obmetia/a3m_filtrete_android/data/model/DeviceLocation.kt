/*
 * Parcelable value pairing a name and a FilterLocation with a click-selection flag, so
 * writeToParcel and CREATOR must keep the same field order. A companion helper rebuilds a location
 * so it carries a property's id.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.google.android.gms.maps.model.LatLng

data class DeviceLocation(
    val name: String = "",
    val location: FilterLocation,
    val isPropertyChosenByClick: Boolean = false
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceLocation> = object : Parcelable.Creator<DeviceLocation> {

            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Reads fields back in writeToParcel's order: name, then the nested
                // FilterLocation, then the flag stored as an int where any nonzero value means
                // true.
                DeviceLocation(readString()!!, FilterLocation.CREATOR.createFromParcel(parcel), readInt() != 0)
            }

            override fun newArray(size: Int) = arrayOfNulls<DeviceLocation>(size)
        }

        /**
         * Keeps the name, coordinates, city name and location name, swaps in
         * propertyLocation.locationId as the id, and resets the click flag to false.
         */
        fun addIdToDeviceLocation(oldDeviceLocation: DeviceLocation, propertyLocation: PropertyLocation): DeviceLocation {
            return DeviceLocation(
                oldDeviceLocation.name,
                FilterLocation(
                    propertyLocation.locationId,
                    LatLng(oldDeviceLocation.location.latLng.latitude, oldDeviceLocation.location.latLng.longitude),
                    oldDeviceLocation.location.cityName,
                    oldDeviceLocation.location.name
                ),
                false
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(name)
            // The nested location is written inline, so its bytes sit between the name and the
            // flag.
            location.writeToParcel(this, 0)
            writeInt(if (isPropertyChosenByClick) 1 else 0)
        }
    }
}
