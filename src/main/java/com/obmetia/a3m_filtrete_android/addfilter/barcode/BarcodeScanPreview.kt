package com.obmetia.a3m_filtrete_android.addfilter.barcode

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.obmetia.a3m_filtrete_android.util.logError
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Custom FrameLayout that takes a CameraSource input and is able to determine when the
 * underlying SurfaceView has been initialized and is ready to be used.
 *
 * Wrap a SurfaceView in a FrameLayout that overrides onLayout. In onLayout, we know that the
 * surface has been allocated and it is safe to start the CameraSource.
 */
class BarcodeScanPreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val surfaceView: SurfaceView = SurfaceView(context)
    /**
     * Stays set until a start succeeds, so a failed start is retried on the next surface creation
     * or layout.
     */
    private var isStartRequested: Boolean = false
    private var isSurfaceAvailable: Boolean = false
    private var cameraSource: CameraSource? = null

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
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            //Nothing here
        }
    }

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @Throws(IOException::class, RuntimeException::class)
    fun start(source: CameraSource) {
        this.cameraSource = source
        isStartRequested = true
        startIfReady()
    }

    fun stop() = cameraSource?.stop()

    /**
     * After this, start() must be given a new source.
     */
    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @Throws(IOException::class, RuntimeException::class)
    private fun startIfReady() {
        // The source starts only once start() was called and the surface exists. Whichever happens
        // last triggers it.
        if (isStartRequested && isSurfaceAvailable) {
            // After release() the source is null, so a pending request stays pending and nothing
            // starts.
            cameraSource?.let {
                it.start(surfaceView.holder)
                isStartRequested = false
            }
        }
    }

    /**
     * Exceptions are logged here, while start() lets them reach its caller.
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
