/*
 * Pairs a display name with a FilterLocation and a flag recording whether it was picked by click,
 * and makes the whole thing Parcelable. The Parcel constructor reads the name, then the location,
 * then the flag, matching the order writeToParcel writes them. addIdToDeviceLocation copies a
 * location while taking its id from a CreateLocationResponse.
 */
package com.obmetia.a3m_filtrete_android.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.model.api.CreateLocationResponse
import com.obmetia.a3m_filtrete_android.util.readBoolean
import com.obmetia.a3m_filtrete_android.util.writeBoolean
import com.google.android.gms.maps.model.LatLng

data class DeviceLocation(
    val name: String = "",
    val location: FilterLocation,
    val isPropertyChosenByClick: Boolean = false
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readParcelable<FilterLocation>(FilterLocation::class.java.classLoader),
        source.readBoolean()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The nested location uses its own Parcelable logic; reading it back needs
        // FilterLocation's class loader to find the class.
        dest.writeParcelable(location, flags)
        dest.writeBoolean(isPropertyChosenByClick)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceLocation> = object : Parcelable.Creator<DeviceLocation> {
            override fun createFromParcel(source: Parcel): DeviceLocation = DeviceLocation(source)
            override fun newArray(size: Int): Array<DeviceLocation?> = arrayOfNulls(size)
        }

        /**
         * Keeps the old name, coordinates, city and location name, builds a fresh LatLng, and
         * always resets isPropertyChosenByClick to false.
         */
        fun addIdToDeviceLocation(
            oldDeviceLocation: DeviceLocation,
            createLocationResponse: CreateLocationResponse
        ) = DeviceLocation(
            name = oldDeviceLocation.name,
            location = FilterLocation(
                createLocationResponse.locationId,
                LatLng(
                    oldDeviceLocation.location.latLng.latitude,
                    oldDeviceLocation.location.latLng.longitude
                ),
                oldDeviceLocation.location.cityName,
                oldDeviceLocation.location.name
            ),
            isPropertyChosenByClick = false
        )
    }
}
