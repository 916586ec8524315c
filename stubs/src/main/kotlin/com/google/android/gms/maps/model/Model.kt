// Stands in for Google Maps' model classes: plain values, and markers that keep what the app sets on them.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Values are kept as given here, while Google Maps clamps latitude to -90..90 and wraps longitude
 * into -180..180, so LatLng(100.0, 190.0) becomes (90.0, -170.0).
 */
data class LatLng(val latitude: Double, val longitude: Double) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LatLng> = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(source: Parcel) = LatLng(source.readDouble(), source.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}

data class CameraPosition(val target: LatLng, val zoom: Float) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        target.writeToParcel(dest, flags)
        dest.writeFloat(zoom)
    }

    companion object {
        @JvmStatic fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)

        @JvmField val CREATOR: Parcelable.Creator<CameraPosition> = object : Parcelable.Creator<CameraPosition> {
            override fun createFromParcel(source: Parcel) = CameraPosition(LatLng.CREATOR.createFromParcel(source), source.readFloat())
            override fun newArray(size: Int) = arrayOfNulls<CameraPosition>(size)
        }
    }
}

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor) = apply { icon = descriptor }
}

class Marker internal constructor(var position: LatLng, val icon: BitmapDescriptor?) {
    var title: String? = null
    var alpha = 1f
    var isInfoWindowShown = false
        private set

    fun showInfoWindow() { isInfoWindowShown = true }
    fun hideInfoWindow() { isInfoWindowShown = false }
}

class BitmapDescriptor internal constructor(val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    @JvmStatic fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
    @JvmStatic fun defaultMarker() = BitmapDescriptor(null)
}
