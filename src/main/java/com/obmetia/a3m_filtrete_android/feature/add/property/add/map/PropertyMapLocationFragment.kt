/*
 * Lets the user pick a property's location, either by panning a map under a centred pin or through
 * a places search overlay, before moving on to add rooms or to enter a zip code. User taps, camera
 * changes and system location-mode changes go to the injected presenter, which answers through the
 * View methods here. Map setup is asynchronous: getMapAsync delivers onMapReady, which creates the
 * marker, wires the camera listeners and only then asks the presenter to start capturing location.
 * A location-mode receiver is registered in onResume and unregistered in onPause, or earlier when
 * leaving for the zip-entry screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.map

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.receiver.LocationChangedReceiver
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_DATA_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_NAME_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogLocationError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.require
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import kotlinx.android.synthetic.main.fragment_property_map_location.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Request code that onActivityResult matches to recognise the result of the autocomplete overlay.
 */
private const val AUTOCOMPLETE_REQUEST = 7
/**
 * Zoom level used only when moveCamera moves the camera programmatically.
 */
private const val ZOOM_FACTOR = 15f
/**
 * The marker fades to this alpha while the map is dragged, then returns to the fully opaque value
 * below once the camera settles.
 */
private const val CAMERA_MOVE_MARKER_ALPHA = 0.1f
private const val CAMERA_IDLE_MARKER_ALPHA = 1f

class PropertyMapLocationFragment :
    BaseFragment<PropertyMapLocationContract.Presenter>(),
    PropertyMapLocationContract.View,
    DialogLocationError.Listener,
    DialogSystemError.Listener,
    OnMapReadyCallback,
    LocationChangedReceiver.Listener {

    // region -> Fields
    override val presenter: PropertyMapLocationContract.Presenter by inject { parametersOf(this) }

    /**
     * Kept so the receiver can be unregistered; null means none is registered, which lets onPause
     * and showPropertyZipLocation both call tearDownLocationBroadcast.
     */
    private var locationBroadcast: BroadcastReceiver? = null
    /**
     * Set at the end of onMapReady and cleared in onDestroyView; non-null means the marker and
     * listeners are already wired.
     */
    private var map: GoogleMap? = null
    private var mapMarker: Marker? = null
    /**
     * Read lazily from the arguments on first access, so PROPERTY_NAME_KEY must be present by the
     * time Next is pressed or the zip screen is opened.
     */
    private val propertyName by lazy { arguments?.getString(PROPERTY_NAME_KEY).require("Property name should not be null") }
    // endregion

    // region -> BaseFragment overrides
    override val accessibilityScreenTitle: String get() = getString(R.string.select_location_from_map_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_property_map_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Registered on each resume because onPause unregisters it; the mode is also checked right
        // away, since changes made while paused were not reported.
        locationBroadcast = LocationChangedReceiver.createAndRegisterLocationReceiver(requireContext(), this)
        presenter.checkLocationMode(isLocationOn())
    }

    override fun onPause() {
        super.onPause()
        tearDownLocationBroadcast()
    }

    override fun onDestroyView() {
        // Clearing map lets a recreated view run the setup in onMapReady again, which returns
        // early while map is non-null.
        presenter.dispose()
        map = null
        mapMarker = null
        super.onDestroyView()
    }
    // endregion

    // region -> Fragment overrides
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores cancellations, other request codes and missing data; a place without coordinates
        // is skipped, and a missing name is sent as an empty string.
        if (resultCode == Activity.RESULT_OK && requestCode == AUTOCOMPLETE_REQUEST && data != null) {
            val place = Autocomplete.getPlaceFromIntent(data)
            place.latLng?.let { latLng ->
                presenter.onUpdatePlaceLocation(place.name.orEmpty(), latLng)
            }
        }
    }
    // endregion

    // region -> PropertyMapLocationContract.View overrides
    override fun updateMapCameraTo(latLng: LatLng) = moveCamera(latLng)

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun showSearchState() {
        try {
            // Only the fields that onActivityResult reads are requested.
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .setCountry(SupportedLocales.retrieveUserRegion().code)
                .build(requireContext())
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST)
        } catch (e: Exception) {
            logError(e)
        }
    }

    override fun showLocationErrorDialog() = DialogLocationError.show(this, parentFragmentManager)

    override fun showSystemErrorDialog() = DialogSystemError.show(this, parentFragmentManager, DialogSystemError.NegativeOption.CANCEL)

    override fun showAddRoomScreen(propertyData: PropertyData) {
        // Merges into the existing arguments and forwards the same bundle, so the next screen also
        // receives the property name.
        arguments?.putAll(bundleOf(PROPERTY_DATA_KEY to propertyData))
        safeNavigate(R.id.action_propertyMapLocationFragment_to_addRoomFragment, arguments)
    }

    override fun updateLabel(label: String, shouldShow: Boolean) {
        mapMarker?.title = label
        // The info window is shown only on request; camera movement and moveCamera hide it again.
        if (shouldShow) mapMarker?.showInfoWindow()
    }

    override fun showLoading() {
        layoutLoading.visible()
    }

    override fun hideLoading() {
        layoutLoading.gone()
    }

    override fun showPropertyZipLocation() {
        // Unregistered before leaving; the later onPause then finds the field null and does
        // nothing.
        tearDownLocationBroadcast()
        // Reading propertyName here forces the lazy lookup, so a missing name fails before
        // navigation.
        arguments?.putAll(bundleOf(PROPERTY_NAME_KEY to propertyName))
        safeNavigate(R.id.action_propertyMapLocationFragment_to_propertyZipLocationFragment, arguments)
    }
    // endregion

    // region -> OnMapReadyCallback overrides
    override fun onMapReady(mapReady: GoogleMap?) {
        // A second map delivery is ignored once the marker and listeners exist.
        if (map != null) return
        mapReady?.let { mMap ->
            mapMarker = mMap.addMarker(
                MarkerOptions()
                    .position(mMap.cameraPosition.target)
                    .icon(createPinMarker())
            )

            mapMarker?.let { marker ->
                mMap.setOnCameraMoveStartedListener {
                    marker.apply {
                        alpha = CAMERA_MOVE_MARKER_ALPHA
                        hideInfoWindow()
                    }
                }

                // The marker follows the target on every move callback, so it stays under the
                // centre during a drag.
                mMap.setOnCameraMoveListener {
                    marker.apply {
                        position = mMap.cameraPosition.target
                    }
                }

                // The presenter hears only the settled position, so one drag produces one location
                // update rather than one per frame.
                mMap.setOnCameraIdleListener {
                    marker.apply {
                        alpha = CAMERA_IDLE_MARKER_ALPHA
                    }

                    presenter.updateSelectedLocation(mMap.cameraPosition.target)
                }

                // Capturing starts only after the marker and listeners exist, so later
                // updateMapCameraTo calls have a marker to move.
                presenter.startCapturingLocation()
            }
        }
        // A null map leaves this field null, so a later delivery would still run the setup.
        map = mapReady
    }
    // endregion

    // region -> LocationChangedReceiver.Listener overrides
    override fun onLocationChanged(isEnabled: Boolean) {
        presenter.checkLocationMode(isEnabled)
    }
    // endregion

    // region -> DialogLocationError.Listener overrides
    override fun onLocationErrorDialogOk() {
        super.onLocationErrorDialogOk()
    }
    // endregion

    // region -> DialogSystemError.Listener overrides
    override fun onSystemErrorDialogPositiveAction() {
        // The positive choice in the system error dialog retries the same next action with the
        // same property name.
        presenter.onNextAction(propertyName)
    }

    /**
     * The cancel choice needs no action from this screen.
     */
    override fun onSystemErrorDialogNegativeAction() {}
    // endregion

    // region -> Helpers
    private fun initViews() {
        backLayout.setOnClickListener { presenter.onBackAction() }
        searchLayout.setOnClickListener { presenter.onSearchAction() }
        buttonNext.setOnClickListener { presenter.onNextAction(propertyName) }
        setUpMap()
    }

    private fun setUpMap() {
        // The layout's mapView must hold a SupportMapFragment; the map arrives later in
        // onMapReady.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun createPinMarker(): BitmapDescriptor {
        // The vector drawable is drawn into a bitmap at its intrinsic size, because marker icons
        // are built from bitmaps.
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_location_pin_marker_blue)?.let { vectorDrawable ->
            vectorDrawable.run {
                // A drawable's bounds are empty until set, so without this line it would draw
                // nothing into the bitmap.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                draw(canvas)

                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        } ?: run {
            // Block of code executing after evaluating vectorDrawable.let showing that the requested vector resource was not found
            // Handling it means that we stop and assign the default bitmap descriptor
            log("Requested vector resource was not found")
            BitmapDescriptorFactory.defaultMarker()
        }
    }

    /**
     * Reads the current location mode through the activity when the screen resumes.
     */
    private fun isLocationOn(): Boolean = requireActivity().isLocationModeOn()

    private fun moveCamera(latLng: LatLng) {
        // The camera animates to the point at zoom 15 while the marker jumps there at once; when
        // the animation ends, the idle listener reports the final target to the presenter.
        val cameraPosition = CameraPosition.fromLatLngZoom(latLng, ZOOM_FACTOR)
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        mapMarker?.position = latLng
        mapMarker?.hideInfoWindow()
    }

    private fun tearDownLocationBroadcast() {
        // The reference is cleared before unregistering, so a repeated call finds null and does
        // not unregister twice.
        locationBroadcast?.let {
            locationBroadcast = null
            requireContext().unregisterReceiver(it)
        }
    }
    // endregion
}
