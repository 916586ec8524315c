/*
 * Carries a named place with its coordinates, city and zip between Android components through a
 * Parcel. writeToParcel and Creator.createFromParcel must handle the same five values in the same
 * order, and the coordinates travel in LatLng's own parcel format between id and cityName.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class FilterLocation(
  var id: String = "",
  var latLng: LatLng = LatLng(0.0, 0.0),
  var cityName: String = "",
  var name: String = "",
  var zip: String = ""
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FilterLocation> = Creator()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    latLng.writeToParcel(parcel, 0)
    parcel.writeString(cityName)
    parcel.writeString(name)
    parcel.writeString(zip)
  }

  class Creator : Parcelable.Creator<FilterLocation> {
    // Reads the fields in the same order as writeToParcel writes them
    override fun createFromParcel(parcel: Parcel): FilterLocation {
      // Each readString is forced non-null with !!, so a parcel holding a null string in any of
      // these slots throws.
      return FilterLocation(
        parcel.readString()!!,
        LatLng.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<FilterLocation?> {
      return arrayOfNulls(size)
    }
  }
}
