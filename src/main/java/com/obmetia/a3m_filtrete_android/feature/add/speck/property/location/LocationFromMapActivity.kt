/*
 * Lets the user pick a location by panning a Google map, then checks the pin's country and either
 * returns the location or continues to a room-name screen. On start the fused location provider
 * supplies the last known position or, if there is none, one high-accuracy update. The camera is
 * centred there once the map is ready, and pendingLocation covers a fix that arrives first.
 * Whenever the camera settles, the presenter reverse-geocodes the centre into the address field,
 * and tapping that field opens Places autocomplete. Next geocodes the centre again, compares its
 * country with the user's region, and then finishes with the location or launches RoomNameActivity
 * and forwards its result.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.enums.FlowType
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.GeocoderAddressResolver
import com.obmetia.a3m_filtrete_android.feature.add.speck.property.RoomNameActivity
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_INVALID_TERRITORY
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.latLng
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

class LocationFromMapActivity : RequiresInternetActivity() {

    companion object {
        const val USA_COUNTRY_CODE = "US"

        /**
         * Builds the normal entry intent; without EXTRA_INVALID_TERRITORY, setLocationAndProceed
         * goes on to RoomNameActivity.
         */
        fun intent(context: Context,
                   flowType: FlowType): Intent {
            val intent = Intent(context, LocationFromMapActivity::class.java)
            intent.putExtra(EXTRA_FLOW_TYPE, flowType)

            return intent
        }

        /**
         * Builds the intent for re-picking a location. The true EXTRA_INVALID_TERRITORY flag makes
         * setLocationAndProceed finish at once, and since that launch intent itself is returned as
         * the result, the newFilter extra travels back with EXTRA_LOCATION.
         */
        fun invalidTerritoryIntent(context: Context,
                                   flowType: FlowType,
                                   newFilter: NewFilter): Intent {
            val intent = Intent(context, LocationFromMapActivity::class.java)
            intent.putExtra(EXTRA_FLOW_TYPE, flowType)
            intent.putExtra(EXTRA_INVALID_TERRITORY, true)
            intent.putExtra(EXTRA_NEW_FILTER, newFilter)

            return intent
        }
    }

    /**
     * Request codes that onActivityResult uses to tell an autocomplete result from a room-name
     * result.
     */
    private val AUTOCOMPLETE_REQUEST: Int = 1
    private val ROOM_REQUEST: Int = 2
    /**
     * Created in onCreate before onStart can register it; the same instance must be passed to
     * removeLocationUpdates for the unregister to match.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate.
     */
    private val CAMERA_POSITION = "CAMERA_POSITION"

    private lateinit var fusedLocationProvider: FusedLocationProviderClient

    /**
     * Null until getMapAsync delivers the map, so every use goes through a null check.
     */
    private var map: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_from_map)
        initLocationStructure()
        // Read before onStart runs, because onStart uses it to decide whether to centre on the
        // device.
        savedCameraPosition =
                savedInstanceState?.getParcelable(CAMERA_POSITION)
        initializeView()
    }

    private fun initLocationStructure() {
        fusedLocationProvider = LocationServices.getFusedLocationProviderClient(this)
        loadLocationCallback()
    }

    private fun loadLocationCallback() {
        locationCallback = object : LocationCallback() {
            // Only the newest fix of a batch is used, and onLocationChanged then stops updates, so
            // the request acts as single-shot.
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                locationResult?.let {
                    onLocationChanged(locationResult.lastLocation)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onStart() {
        super.onStart()
        // A saved camera position means the user may have panned; re-centring on the device
        // would discard that, so the location is only looked up on a fresh start.
        if (savedCameraPosition == null) {
            // When there is no cached fix, a live update is requested and delivered to
            // locationCallback on the main thread.
            fusedLocationProvider.lastLocation
                    .addOnCompleteListener { task ->
                        if (task.result != null) {
                            updateLocationPosition(task.result!!)
                        } else {
                            fusedLocationProvider
                                    .requestLocationUpdates(createLocationRequestWithNoInterval(),
                                            locationCallback,
                                            Looper.getMainLooper())
                        }
                    }
        }
    }

    /**
     * Set from the saved bundle or from onStop; any non-null value stops onStart from re-centring.
     */
    private var savedCameraPosition: CameraPosition? = null

    /**
     * Holds a fix that arrived before the map was ready, until getMapAsync's callback replays and
     * clears it.
     */
    private var pendingLocation: Location? = null

    override fun onStop() {
        // Recording the camera here means a restart after returning from autocomplete or the room
        // screen keeps the user's view instead of jumping back to the device location.
        map?.let { savedCameraPosition = it.cameraPosition }
        super.onStop()
    }

    /**
     * Zero intervals ask for a fix as soon as possible; the first result removes the request, so
     * no stream continues.
     */
    private fun createLocationRequestWithNoInterval(): LocationRequest {
        return LocationRequest().apply {
            interval = 0
            fastestInterval = 0
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun onLocationChanged(location: Location) {
        // Unregistering before handling the fix is what makes the request one-shot.
        fusedLocationProvider.removeLocationUpdates(locationCallback)
        updateLocationPosition(location)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.let {
            // If the map is not ready yet, null is stored, onCreate reads back null, and the
            // device location is looked up again.
            it.putParcelable(CAMERA_POSITION, map?.cameraPosition)
        }
    }

    override fun onBackPressed() {
        finishWithSlideTransition()
    }

    /**
     * Cancelled autocomplete results are ignored. Room results are forwarded whatever their
     * resultCode, with EXTRA_LOCATION added to the room screen's data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AUTOCOMPLETE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    onPlaceLookup(data)
                }
            }
            ROOM_REQUEST -> {
                // A null location is only logged, and the activity then stays open.
                presenter.location?.let {
                    finishWithLocationResult(data, it)
                } ?: logTerribleError("FilterLocation instance is null in $javaClass")
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("MissingPermission")
    private fun updateLocationPosition(location: Location) {
        // A fix can arrive before getMapAsync completes; it is parked and replayed once the map
        // exists.
        if (map == null) {
            pendingLocation = location
            return
        }
        moveCamera(location.latLng())
        updatePlaceAddress()
    }

    /**
     * Reverse-geocodes the current camera centre and writes only the locality, or empty text when
     * the address has none. No failure callback is passed, so on failure the field is left
     * unchanged.
     */
    internal fun updatePlaceAddress() {
        map?.also {
            presenter.resolveAddressAsync(it.cameraPosition.target,
                    { address ->
                        findViewById<EditText>(R.id.placeAddress).setText(address.locality ?: "")
                    })
        }
    }

    override fun onDestroy() {
        // Removing again covers destruction before any update arrived.
        fusedLocationProvider.removeLocationUpdates(locationCallback)
        presenter.destroy()
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    private fun initializeView() {
        val mapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            map = googleMap

            map?.run {
                // setMyLocationEnabled needs a granted location permission at runtime; no check is
                // made here.
                isMyLocationEnabled = true
                uiSettings?.isMyLocationButtonEnabled = false
                // Each time the user stops panning, the address field is refreshed for the new
                // centre.
                setOnCameraIdleListener { updatePlaceAddress() }
            }
            // Cleared before replaying so the same fix cannot be applied twice.
            pendingLocation?.let {
                pendingLocation = null
                updateLocationPosition(it)
            }
        }

        findViewById<ImageButton>(R.id.backArrow)
                ?.setOnClickListener {
                    onBackPressed()
                }

        val nextButton = findViewById<Button>(R.id.nextButton)
        nextButton.setOnClickListener { onNextPressed() }

        // Tapping the field opens autocomplete rather than plain text editing.
        findViewById<EditText>(R.id.placeAddress).setOnClickListener {
            startAutocompleteActivity()
        }

        val clearButton = findViewById<ImageButton>(R.id.clearButton)
        clearButton.setOnClickListener {
            // Only the text is cleared; the camera stays where it is.
            findViewById<EditText>(R.id.placeAddress).text.clear()
        }
    }

    private fun moveCamera(latLng: LatLng) {
        // The fixed zoom of 15 is applied on every move, autocomplete results included, so any
        // zoom the user chose is reset.
        val zoomFactor = INITIAL_ZOOM_FACTOR
        map?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, zoomFactor)))
    }

    private val INITIAL_ZOOM_FACTOR = 15f

    private fun onPlaceLookup(data: Intent?) {
        // Missing data returns early. The place name is shown, and the camera moves only when the
        // place has coordinates.
        val place = Autocomplete.getPlaceFromIntent(data ?: return)
        findViewById<EditText>(R.id.placeAddress).setText(place.name)
        place.latLng?.let { moveCamera(it) }
    }

    private fun startAutocompleteActivity() {
        try {
            // Only name and coordinates are requested, the two fields onPlaceLookup reads.
            val fields = listOf(Place.Field.NAME, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this)
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST)
        } catch (e: Exception) {
            val message = getString(R.string.play_services_unavailable, e.message.orEmpty())
            logError(e, message)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The pin is the camera centre. Both a non-matching country and a geocoding failure show the
     * region warning, so the user cannot proceed without a resolvable address.
     */
    private fun onNextPressed() {
        map?.also {
            val location = map?.cameraPosition?.target!!
            presenter.resolveAddressAsync(location,
                    {
                        if (locationOfPinIsInsideValidTerritory(it)) {
                            setLocationAndProceed(location.latitude, location.longitude)
                        } else {
                            showInvalidRegionWarning()
                        }
                    },
                    { showInvalidRegionWarning() }
            )
        }
    }

    internal fun locationOfPinIsInsideValidTerritory(address: Address): Boolean {
        // For example, user region code "US" and address countryCode "CA" give false and a
        // warning. A null countryCode never equals a non-null region code.
        return address.countryCode == SupportedLocales.retrieveUserRegion().code
    }

    internal fun setLocationAndProceed(latitude: Double, longitude: Double) {
        // Recorded first because both branches depend on presenter.location: this one reads it
        // directly, and the room branch reads it in onActivityResult.
        presenter.onLocationDetermined(latitude, longitude)

        if (intent.getBooleanExtra(EXTRA_INVALID_TERRITORY, false)) {
            presenter.location?.let {
                finishWithLocationResult(intent, it)
            } ?: logTerribleError("FilterLocation instance is null in $javaClass")
        } else {
            // The flow type extra is required here; the cast fails if it is absent.
            launchActivityForResult(RoomNameActivity.intent(
                    this,
                    flowType = intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType),
                    ROOM_REQUEST, true)
        }
    }

    internal fun showInvalidRegionWarning() {
        // Falls back to the default region name when the user's region has none.
        val regionFullName = SupportedLocales.retrieveUserRegion().retrieveFullName(this)
                ?: SupportedLocales.Region.retrieveDefaultFullName(this)

        val warningText = getString(R.string.invalid_region_warning, regionFullName)
        AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(warningText)
                .setPositiveButton(R.string.default_ok) { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
    }

    /**
     * Lazy, so the Geocoder gets this activity as its context after construction and uses the
     * user's region locale for addresses.
     */
    private val presenter: LocationPresenter by lazy {
        LocationPresenter(GeocoderAddressResolver(Geocoder(this, SupportedLocales.retrieveUserRegion().javaLocale)))
    }

    private fun finishWithLocationResult(requestIntent: Intent?, location: FilterLocation) {
        // With a null intent nothing is set and the activity stays open.
        requestIntent?.let { intent ->
            intent.putExtra(EXTRA_LOCATION, location)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
