/*
 * Holds a latitude and longitude pair that can be cached, converted to a Google Maps LatLng, and
 * passed through Android Parcels as two doubles in a fixed order.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.google.android.gms.maps.model.LatLng

data class LocationCoordinates(val latitude: Double, val longitude: Double) : Cacheable, Parcelable {
    fun toLatLng() = LatLng(latitude, longitude)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    class Creator : Parcelable.Creator<LocationCoordinates> {
        override fun createFromParcel(parcel: Parcel): LocationCoordinates {
            // Kotlin evaluates arguments left to right, so the first read fills latitude and the
            // second fills longitude, matching the write order; changing either order would swap
            // the coordinates.
            return LocationCoordinates(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LocationCoordinates?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationCoordinates> = Creator()
    }
}
