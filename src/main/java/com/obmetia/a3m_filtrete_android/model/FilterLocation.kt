package com.obmetia.a3m_filtrete_android.model

import android.location.Address
import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.model.api.GetLocationResponse
import com.google.android.gms.maps.model.LatLng

data class FilterLocation(
    val id: String = "",
    val latLng: LatLng = LatLng(0.0, 0.0),
    val cityName: String = "",
    val name: String = "",
    val zip: String = ""
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other corrupts every field after it.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readParcelable(LatLng::class.java.classLoader)!!,
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(latLng, flags)
        dest.writeString(cityName)
        dest.writeString(name)
        dest.writeString(zip)
    }

    /**
     * copy keeps id and coordinates. fromLocationResponse leaves city and zip empty when the
     * address is null, and takes the name from the response label.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterLocation> = object : Parcelable.Creator<FilterLocation> {

            override fun createFromParcel(source: Parcel): FilterLocation = FilterLocation(source)

            override fun newArray(size: Int): Array<FilterLocation?> = arrayOfNulls(size)
        }

        /**
         * Creates the custom location by copy of an existing one and setting the custom name and zip
         *
         * @param location (FilterLocation) The original (copied) location
         * @param name (String) The name of the custom location
         * @param zip (String) The zip of the custom location
         *
         * @return (FilterLocation) The custom location built and ready to be stored
         */
        fun copy(location: FilterLocation, name: String, zip: String): FilterLocation = location.copy(name = name, zip = zip)

        /**
         * Creates the filterLocation by its response
         *
         * @param locationResponse (GetLocationResponse) The filter location response
         * @param address (Address) The address of the location, used for the city name and zip
         *
         * @return (FilterLocation) The FilterLocation built and ready to be stored
         */
        fun fromLocationResponse(locationResponse: GetLocationResponse, address: Address?): FilterLocation =
            FilterLocation(locationResponse.locationId, LatLng(locationResponse.latitude, locationResponse.longitude), address?.locality ?: "", locationResponse.locationLabel, address?.postalCode ?: "")
    }
}
