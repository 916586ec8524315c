// Stands in for Play services' Mobile Vision detector and camera source: no camera frames; the barcode detector reports what a run scans.
package com.google.android.gms.vision

import android.content.Context
import android.util.SparseArray
import android.view.SurfaceHolder

abstract class Detector<T> {
    private var processor: Processor<T>? = null
    open val isOperational get() = true

    fun setProcessor(processor: Processor<T>) { this.processor = processor }

    internal fun deliver(items: SparseArray<T>) { processor?.receiveDetections(Detections(items)) }

    interface Processor<T> {
        fun receiveDetections(detections: Detections<T>)
        fun release()
    }

    class Detections<T> internal constructor(val detectedItems: SparseArray<T>)
}

class CameraSource private constructor() {
    fun start(holder: SurfaceHolder) = this
    fun stop() {}
    fun release() {}

    class Builder(context: Context, detector: Detector<*>) {
        fun setFacing(facing: Int) = this
        fun setAutoFocusEnabled(enabled: Boolean) = this
        fun build() = CameraSource()
    }

    companion object {
        const val CAMERA_FACING_BACK = 0
    }
}
