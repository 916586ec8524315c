// Stands in for Play services' barcode detector: it reports the code a run scans (BarcodeDetector.scan) to the detectors in use.
package com.google.android.gms.vision.barcode

import android.content.Context
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import java.util.Collections
import java.util.WeakHashMap

class Barcode(val rawValue: String) {
    companion object {
        const val UPC_A = 512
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
