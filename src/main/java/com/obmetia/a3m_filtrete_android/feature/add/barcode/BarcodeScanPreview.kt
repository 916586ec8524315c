/*
 * Hosts a full-size SurfaceView and starts a vision CameraSource on it only once three conditions
 * hold: a start was requested, the surface exists and camera permission is granted. start(),
 * surfaceCreated and onLayout all call startIfReady, so whichever of them happens last actually
 * starts the camera. Destroying the surface releases the source and drops the reference, so a new
 * source must be passed to start() afterwards.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.obmetia.lib.utils.extensions.logError
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Layout to preview the camera feed
 */
class BarcodeScanPreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val surfaceView: SurfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    /**
     * Set by start() and cleared only after a successful start, so later layout passes do not
     * start the same source twice.
     */
    private var isStartRequested: Boolean = false
    private var isSurfaceAvailable: Boolean = false

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            isSurfaceAvailable = true
            try {
                startIfReady()
            } catch (e: Exception) {
                logError(e, "Could not start camera source")
            }
        }

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            isSurfaceAvailable = false
            // Release also nulls cameraSource, so startIfReady does nothing until start() supplies
            // a new source.
            release()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
    }

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Starts a camera source
     * @param source camera source to start
     */
    @Throws(IOException::class, RuntimeException::class)
    fun start(source: CameraSource) {
        cameraSource = source
        isStartRequested = true
        startIfReady()
    }

    /**
     * Stops the current camera source
     */
    fun stop() = cameraSource?.stop()

    /**
     * Releases the current camera source preventing any further usage
     */
    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class, RuntimeException::class)
    private fun startIfReady() {
        if (isStartRequested && isSurfaceAvailable) {
            cameraSource?.let {
                // Without permission the request stays pending and is retried on the next layout
                // pass or surface creation.
                if (hasCameraPermission()) {
                    it.start(surfaceView.holder)
                    isStartRequested = false
                }
            }
        }
    }

    private fun hasCameraPermission() = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PERMISSION_GRANTED

    /**
     * Each layout pass retries a pending start; unlike start(), failures here are logged instead
     * of propagated.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        try {
            startIfReady()
        } catch (e: Exception) {
            logError(e, "Could not start camera source")
        }
    }
}
