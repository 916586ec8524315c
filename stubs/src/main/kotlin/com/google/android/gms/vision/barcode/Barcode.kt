// Stands in for Play services' barcode detector: it reports the code a run scans (BarcodeDetector.scan) to the detectors in use.
package com.google.android.gms.vision.barcode

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import java.util.Collections
import java.util.WeakHashMap

class Barcode(val rawValue: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(rawValue)

    companion object {
        const val UPC_A = 512
        @JvmField val CREATOR: Parcelable.Creator<Barcode> = object : Parcelable.Creator<Barcode> {
            override fun createFromParcel(source: Parcel) = Barcode(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Barcode>(size)
        }
    }
}

class BarcodeDetector private constructor() : Detector<Barcode>() {
    class Builder(context: Context) {
        fun setBarcodeFormats(formats: Int) = this
        fun build() = BarcodeDetector().also { detectors += it }
    }

    companion object {
        private val detectors = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<BarcodeDetector, Boolean>()))

        /** A barcode with this value comes before the camera. */
        @JvmStatic fun scan(rawValue: String) =
            detectors.toList().forEach { it.deliver(SparseArray<Barcode>().apply { put(0, Barcode(rawValue)) }) }
    }
}
