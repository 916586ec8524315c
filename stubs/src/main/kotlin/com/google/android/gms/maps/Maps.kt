// Stands in for Google Maps: no map is drawn; the GoogleMap keeps the markers and the camera the app sets.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

private const val REASON_DEVELOPER_ANIMATION = 3

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap?)
}

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

class GoogleMap internal constructor() {
    val markers = mutableListOf<Marker>()
    /**
     * No location-permission check is made here, while Google Maps throws SecurityException when
     * the permission is missing.
     */
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set
    private var moveStartedListener: OnCameraMoveStartedListener? = null
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null

    fun addMarker(options: MarkerOptions) = Marker(options.position, options.icon).also { markers += it }

    /**
     * The camera jumps at once and each listener is called one time, in order; Google Maps moves
     * the camera over time, calling onCameraMove repeatedly and onCameraIdle when the move ends.
     */
    fun animateCamera(update: CameraUpdate) {
        moveStartedListener?.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION)
        cameraPosition = update.position
        moveListener?.onCameraMove()
        idleListener?.onCameraIdle()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
        idleListener?.onCameraIdle()
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { moveStartedListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { moveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idleListener = listener }

    fun interface OnCameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
}

class CameraUpdate internal constructor(internal val position: CameraPosition)

object CameraUpdateFactory {
    @JvmStatic fun newCameraPosition(position: CameraPosition) = CameraUpdate(position)
}
