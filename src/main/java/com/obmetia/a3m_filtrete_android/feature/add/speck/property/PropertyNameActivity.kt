/*
 * Lets the user pick one of their existing properties or type a new property name, then collects a
 * location and a room name from follow-up screens and returns the combined device location to the
 * caller. View wiring lives in the activity, while the presenter holds the state: the loaded
 * locations, the typed name and the mode flags. That state is saved and restored across
 * recreation. Every follow-up screen reports back through onActivityResult, keyed by request code.
 * A try-again result reloads the list; any other result has the presenter add the location, then
 * the activity finishes with RESULT_OK and EXTRA_DEVICE_LOCATION.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.enums.FlowType
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.GeocoderAddressResolver
import com.obmetia.a3m_filtrete_android.feature.add.speck.property.location.LocationFromMapActivity
import com.obmetia.a3m_filtrete_android.feature.add.speck.property.location.LocationFromZipCodeActivity
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_INVALID_TERRITORY
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ROOM_NAME
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ZIPCODE
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.isLocationModeOn
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.utils.InputLengthFilter
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

/**
 * Acts as the list adapter's click listener, so tapping a listed property skips name entry and
 * goes straight to room naming.
 */
class PropertyNameActivity : RequiresInternetActivity(), PropertyListAdapter.OnItemClickListener {

    private val analyticsTrigger: AnalyticsTrigger by inject()
    /**
     * Read on first use, so the intent must carry EXTRA_FLOW_TYPE; the cast fails if it is absent.
     * The companion intent() always sets it, defaulting to SENSOR_FILTER_FLOW.
     */
    private val flowType by lazy { intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType }
    /**
     * Created in onCreate before any view callback can fire, and released in onDestroy.
     */
    private lateinit var presenter: PropertyNamePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The geocoder resolves addresses in the locale of the user's region rather than the
        // device default.
        val geocoder = Geocoder(applicationContext, SupportedLocales.retrieveUserRegion().javaLocale)
        presenter = PropertyNamePresenter(GeocoderAddressResolver(geocoder), getKoin().get<PropertiesRepository>())

        // With an invalid territory, no layout is set and initializeView is skipped; the screen
        // goes straight to a location picker, whose result arrives as
        // CHANGE_DEVICE_LOCATION_REQUEST.
        if (intent.getBooleanExtra(EXTRA_INVALID_TERRITORY, false)) {
            launchGetLocationActivityToChangeLocation()
        } else {
            setContentView(R.layout.activity_property_name)

            initializeView()

            // On recreation the presenter fields are restored from the keys written in
            // onSaveInstanceState, so the list is not fetched again; a missing list becomes empty.
            // On a fresh start, getLocations loads the list and populateView runs in its callback.
            savedInstanceState?.let {
                presenter.userPressedAddNewProperty = it.getBoolean(ADD_NEW_PROPERTY)
                presenter.locations = it.getParcelableArrayList(LOCATIONS) ?: emptyList()
                presenter.propertyName = it.getString(PROPERTY_NAME).orEmpty()
                presenter.isPropertyChosenByClick = it.getBoolean(CHOSEN_BY_CLICK)

                populateView()
            } ?: run {
                presenter.getLocations { populateView() }
            }

            // When the caller already supplies a device location, the screen forwards at once to
            // room naming. If the location was not picked from the list, its name is prefilled as
            // typed input in add-new mode, so the screen matches that state if the user comes
            // back.
            val deviceLocation = intent.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)
            deviceLocation?.let {
                if (!deviceLocation.isPropertyChosenByClick) {
                    findViewById<LinearLayout>(R.id.propertyNameInputContainer).setVisible(true)
                    findViewById<Button>(R.id.addNewProperty).setVisible(false)
                    findViewById<EditText>(R.id.propertyNameInput).text =
                        SpannableStringBuilder(deviceLocation.location.name)
                    presenter.propertyName = deviceLocation.location.name
                    presenter.userPressedAddNewProperty = true
                }

                // Uses its own request code because, on return, the location is read from this
                // activity's intent, not from the result data.
                launchActivityForResult(
                    RoomNameActivity.intent(
                        this,
                        deviceLocation = deviceLocation,
                        flowType = intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType
                    ),
                    ROOM_REQUEST_WITH_DEVICE_LOCATION, true
                )
            }
        }
    }

    /**
     * Writes the same four presenter fields that onCreate restores, so the keys must match. The
     * list is copied into an ArrayList because the Bundle API takes that type.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putBoolean(ADD_NEW_PROPERTY, presenter.userPressedAddNewProperty)
        savedInstanceState.putParcelableArrayList(LOCATIONS, ArrayList(presenter.locations))
        savedInstanceState.putString(PROPERTY_NAME, presenter.propertyName)
        savedInstanceState.putBoolean(CHOSEN_BY_CLICK, presenter.isPropertyChosenByClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // All three codes share one handling path. If data is null, nothing happens and the
            // screen stays open.
            DEVICE_LOCATION_REQUEST, ROOM_REQUEST, ROOM_REQUEST_WITH_DEVICE_LOCATION -> {
                data?.let {
                    // A try-again result reloads the locations and keeps the user on this screen.
                    if (it.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT) == RESULT_DATA_TRY_AGAIN) {
                        presenter.getLocations {
                            populateView()
                        }
                    } else {
                        val location =
                            if (requestCode == ROOM_REQUEST_WITH_DEVICE_LOCATION)
                                // These !! reads throw if the extra is missing, so each caller
                                // must provide the location in the expected place.
                                intent.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)!!.location
                            else
                                it.getParcelableExtra<FilterLocation>(EXTRA_LOCATION)!!

                        // A missing zip code becomes an empty string before it is passed to the
                        // presenter.
                        val zipcode = it.getStringExtra(EXTRA_ZIPCODE) ?: ""
                        // addLocation completes through a callback. The resolved location and the
                        // room name from the result are combined, added to the same result intent,
                        // and that intent is returned as this activity's result.
                        presenter.addLocation(location, zipcode) { resolvedLocation ->
                            val deviceLocation = presenter.createDeviceLocation(
                                it.getStringExtra(EXTRA_ROOM_NAME) ?: "",
                                resolvedLocation
                            )
                            it.putExtra(EXTRA_DEVICE_LOCATION, deviceLocation)
                            setResult(Activity.RESULT_OK, it)
                            finish()
                        }
                    }
                }
            }

            // Reached only from the invalid-territory launch in onCreate, where no layout was set.
            // A retry must therefore set the layout and initialize the views before loading the
            // list.
            CHANGE_DEVICE_LOCATION_REQUEST -> {
                data?.let {
                    if (it.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT) == RESULT_DATA_TRY_AGAIN) {
                        setContentView(R.layout.activity_property_name)
                        initializeView()
                        presenter.getLocations {
                            populateView()
                        }
                    } else {
                        val location = it.getParcelableExtra<FilterLocation>(EXTRA_LOCATION)!!
                        val zipcode = it.getStringExtra(EXTRA_ZIPCODE) ?: ""
                        // Here the room name is the name of the filter carried in the result, not
                        // a typed room name.
                        val filterWithInvalidTerritory =
                            it.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
                        presenter.addLocation(location, zipcode) { resolvedLocation ->
                            val deviceLocation = presenter.createDeviceLocation(
                                filterWithInvalidTerritory!!.name,
                                resolvedLocation
                            )
                            it.putExtra(EXTRA_DEVICE_LOCATION, deviceLocation)
                            setResult(Activity.RESULT_OK, it)
                            finish()
                        }
                    }
                } ?: run {
                    // With no result data, for example when the user backs out of the location
                    // screen, this screen closes as well.
                    finishWithSlideTransition()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Logs the naming step as not completed and the pairing as cancelled on the property screen.
     * RESULT_DATA_CANCEL_ACTION lets the caller tell this apart from a try-again.
     */
    override fun onBackPressed() {
        analyticsTrigger.eventPropertyNaming(false)
        analyticsTrigger.eventFilterPairingCanceled(AnalyticsEventsFilterPairingCancelledScreen.PROPERTY)
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Sets the chosen-by-click flag and the name before launching, so the saved state records a
     * picked property rather than a typed one.
     */
    override fun onItemClick(location: FilterLocation) {
        presenter.isPropertyChosenByClick = true
        presenter.propertyName = location.name
        launchGetRoomActivity(location)
    }

    private fun initializeView() {
        // The listener returns the value of getLocationIfValid for Done and false for every other
        // action.
        findViewById<EditText>(R.id.propertyNameInput).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> getLocationIfValid()
                else -> return@setOnEditorActionListener false
            }
        }

        findViewById<EditText>(R.id.propertyNameInput).addTextChangedListener(object :
            TextWatcher {
            // Any edit marks the name as typed rather than picked, updates the Next button and
            // hides the duplicate-name warning.
            override fun afterTextChanged(s: Editable) {
                presenter.isPropertyChosenByClick = false
                presenter.propertyName = s.toString()
                setButtonState()
                setWarningVisibility(false)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The spinner stays up until populateView hides it once the locations are available.
        showLoading(true)

        with(findViewById<EditText>(R.id.propertyNameInput)) {
            // Assigning the array replaces any filters already on the field, leaving only the
            // length cap.
            filters = arrayOf(
                InputLengthFilter(MAX_PROPERTY_NAME_LENGTH)
            )
        }

        findViewById<ImageButton>(R.id.backArrow).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.nextButton).setOnClickListener { onNextPressed() }
        findViewById<Button>(R.id.addNewProperty).setOnClickListener { onAddNewProperty() }
        // Sets the starting enabled state of Next from the presenter before the user types.
        setButtonState()
    }

    /**
     * Runs only after presenter.locations is filled. It builds a new adapter over the current list
     * with this activity as click listener, then reveals the content.
     */
    private fun populateView() {
        showLoading(false)

        findViewById<RecyclerView>(R.id.propertyList).adapter =
            PropertyListAdapter(presenter.locations, this)
        findViewById<RecyclerView>(R.id.propertyList).layoutManager =
            LinearLayoutManager(this)
        setViewState()

        findViewById<ConstraintLayout>(R.id.content).setVisible(true)
    }

    /**
     * Used as the editor-action result. When the input is valid it proceeds and returns false;
     * otherwise it returns true, so Done does nothing on invalid input.
     */
    private fun getLocationIfValid(): Boolean {
        if (presenter.isInputValid()) {
            onNextPressed()
            return false
        }
        return true
    }

    /**
     * The name input and the add-new button are always shown in opposite states. The
     * previous-properties section shows only when at least one location exists.
     */
    private fun setViewState() {
        val isInputVisible = presenter.isInputMode()
        findViewById<LinearLayout>(R.id.propertyNameInputContainer).setVisible(isInputVisible)
        findViewById<Button>(R.id.addNewProperty).setVisible(!isInputVisible)
        findViewById<LinearLayout>(R.id.previousPropertiesContainer)
            .setVisible(presenter.locations.isNotEmpty())

        // Hides the keyboard whenever the name field loses focus.
        findViewById<EditText>(R.id.propertyNameInput).setOnFocusChangeListener { _, isFocused ->
            if (!isFocused) {
                hideKeyboard(findViewById<FrameLayout>(R.id.parentLayout))
            }
        }
    }

    private fun setButtonState() {
        findViewById<Button>(R.id.nextButton).isEnabled = presenter.isInputValid()
    }

    /**
     * INVISIBLE keeps the warning's space in the layout, so showing it later does not shift the
     * views below.
     */
    private fun setWarningVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.propertyNameWarning).visibility =
            if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Sets the flag first, because setViewState reads the presenter to choose between input and
     * button.
     */
    private fun onAddNewProperty() {
        presenter.userPressedAddNewProperty = true
        setViewState()
    }

    private fun onNextPressed() {
        // Logged on every press, even when the name turns out to be a duplicate.
        analyticsTrigger.eventPropertyNaming(true)
        // A duplicate name only shows the warning and keeps the user here; the next edit hides the
        // warning again.
        if (presenter.isPropertyNameAlreadyUsed()) {
            setWarningVisibility(true)
        } else {
            launchGetLocationActivityNewLocation()
        }
    }

    private fun launchGetLocationActivityNewLocation() {
        launchActivityForResult(
            createTypeLocationIntent(),
            DEVICE_LOCATION_REQUEST,
            true
        )
    }

    /**
     * Requires EXTRA_NEW_FILTER in the intent; the !! throws if it is absent.
     */
    private fun launchGetLocationActivityToChangeLocation() {
        launchActivityForResult(
            createTypeLocationIntentForInvalidTerritory(
                intent.getParcelableExtra<NewFilter>(
                    EXTRA_NEW_FILTER
                )!!
            ),
            CHANGE_DEVICE_LOCATION_REQUEST,
            true
        )
    }

    /**
     * The map picker is used only when location mode is on and permission is granted; in any other
     * case the user enters a zip code.
     */
    private fun createTypeLocationIntent(): Intent {
        return if (isLocationModeOn() && hasLocationPermission()) {
            LocationFromMapActivity.intent(this, flowType)
        } else {
            LocationFromZipCodeActivity.intent(this, flowType)
        }
    }

    /**
     * Applies the same map-or-zip-code choice as above, but with the invalid-territory variant of
     * each screen, which carries the filter along.
     */
    private fun createTypeLocationIntentForInvalidTerritory(filterWithInvalidTerritory: NewFilter): Intent {
        return if (isLocationModeOn() && hasLocationPermission()) {
            LocationFromMapActivity.invalidTerritoryIntent(
                this,
                flowType,
                filterWithInvalidTerritory
            )
        } else {
            LocationFromZipCodeActivity.invalidTerritoryIntent(
                this,
                flowType,
                filterWithInvalidTerritory
            )
        }
    }

    private fun launchGetRoomActivity(location: FilterLocation) {
        launchActivityForResult(
            RoomNameActivity.intent(this, location = location, flowType = flowType),
            ROOM_REQUEST,
            true
        )
    }

    /**
     * Switches the progress bar's visibility and its indeterminate animation together.
     */
    private fun showLoading(isVisible: Boolean) {
        findViewById<ProgressBar>(R.id.loadingProgressBar)?.setVisible(isVisible)
        findViewById<ProgressBar>(R.id.loadingProgressBar)?.isIndeterminate = isVisible
    }

    companion object {
        /**
         * Bundle keys for the presenter state saved in onSaveInstanceState.
         */
        private const val ADD_NEW_PROPERTY = "PropertyNameActivity.ADD_NEW_PROPERTY"
        private const val LOCATIONS = "PropertyNameActivity.LOCATIONS"
        private const val PROPERTY_NAME = "PropertyNameActivity.PROPERTY_NAME"
        private const val CHOSEN_BY_CLICK = "PropertyNameActivity.CHOSEN_BY_CLICK"
        /**
         * Request codes that onActivityResult uses to route results. Each one must be distinct.
         */
        private const val DEVICE_LOCATION_REQUEST = 1
        private const val CHANGE_DEVICE_LOCATION_REQUEST = 3
        private const val ROOM_REQUEST = 2
        private const val ROOM_REQUEST_WITH_DEVICE_LOCATION = 20

        // Maximum length of a property name.
        private const val MAX_PROPERTY_NAME_LENGTH = 20

        /**
         * Sets a device-location extra only when one is given; its presence makes onCreate forward
         * straight to room naming.
         */
        fun intent(
            context: Context,
            type: FlowType = FlowType.SENSOR_FILTER_FLOW,
            deviceLocation: DeviceLocation? = null
        ) =
            Intent(context, PropertyNameActivity::class.java).apply {
                putExtra(EXTRA_FLOW_TYPE, type)
                deviceLocation?.let {
                    putExtra(EXTRA_DEVICE_LOCATION, deviceLocation)
                }
            }
    }
}
