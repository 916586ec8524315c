/*
 * Lets the user either pick a previously saved property from a list or type a new property name,
 * then sends them to a location picker or a room-naming screen, and finishes with a DeviceLocation
 * built from what those screens return. The presenter holds the shared state: the loaded
 * locations, the current name, whether "add new" was pressed and whether the name came from a list
 * tap. The activity saves that state across recreation and reads it to set which views are visible
 * and whether Next is enabled. Child screens report back through onActivityResult, where the
 * presenter resolves the location with a zip code and builds the DeviceLocation before the
 * activity finishes with RESULT_OK. An intent carrying the invalid-territory flag skips the layout
 * and goes straight to the location picker.
 */
package com.obmetia.a3m_filtrete_android.addfilter.name

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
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

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.enumerator.FlowType
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.geocoder.GeocoderHandler
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.feature.add.speck.property.location.LocationFromMapActivity
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.progressbar.ProgressIndicatorActivity
import com.obmetia.a3m_filtrete_android.util.ValidCharacterInputFilter
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransition
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.hideKeyboard
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.hasLocationPermission
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn
import com.obmetia.a3m_filtrete_android.addfilter.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_INVALID_TERRITORY
import com.obmetia.a3m_filtrete_android.core.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.core.EXTRA_ROOM_NAME
import com.obmetia.a3m_filtrete_android.core.EXTRA_ZIPCODE
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_CANCEL_ACTION
import com.obmetia.a3m_filtrete_android.core.REQUEST_ROOM_NAME
import com.obmetia.a3m_filtrete_android.util.views.ProgressIndicator

/**
 * Serves as the list adapter's click listener, so tapping a saved property reaches onItemClick.
 */
class PropertyNameActivity : RequiresInternetActivity(), PropertyListAdapter.OnItemClickListener {
    companion object {
        /**
         * Applied as a LengthFilter on the name input, so input longer than this is cut to this
         * length.
         */
        private const val MAX_PROPERTY_NAME_LENGTH = 20
        /**
         * Keys for the saved-instance bundle, prefixed with the class name to keep them apart from
         * other keys in that bundle.
         */
        private const val ADD_NEW_PROPERTY = "PropertyNameActivity.ADD_NEW_PROPERTY"
        private const val CHOSEN_BY_CLICK = "PropertyNameActivity.CHOSEN_BY_CLICK"
        private const val LOCATIONS = "PropertyNameActivity.LOCATIONS"
        private const val PROPERTY_NAME = "PropertyNameActivity.PROPERTY_NAME"
        /**
         * These codes are local to this screen; onActivityResult routes 1 and 2 together with
         * REQUEST_ROOM_NAME, and 3 on its own branch.
         */
        private const val DEVICE_LOCATION_REQUEST = 1
        private const val ROOM_REQUEST = 2
        private const val CHANGE_DEVICE_LOCATION_REQUEST = 3

        /**
         * The flow type is always put, the device location only when it is non-null, and the
         * progress value is added by ProgressIndicatorActivity so the next screen shows the same
         * step.
         */
        fun intent(context: Context, progress: Float = ProgressIndicator.INDEX_HALF, flowType: FlowType = FlowType.SENSOR_FILTER_FLOW, deviceLocation: DeviceLocation? = null): Intent {
            val intent = Intent(context, PropertyNameActivity::class.java).apply {
                putExtra(EXTRA_FLOW_TYPE, flowType)
                deviceLocation?.let { putExtra(EXTRA_DEVICE_LOCATION, deviceLocation) }
            }
            return ProgressIndicatorActivity.injectProgress(intent, progress)
        }

        /**
         * Builds on intent() and adds the filter and the invalid-territory flag;
         * launchGetLocationActivityToChangeLocation later reads this filter back.
         */
        fun changeTerritoryIntent(newFilter: NewFilter, context: Context, progress: Float = ProgressIndicator.INDEX_HALF, flowType: FlowType = FlowType.SENSOR_FILTER_FLOW): Intent {
            val intent = intent(context, progress, flowType)
            intent.run {
                putExtra(EXTRA_NEW_FILTER, newFilter)
                putExtra(EXTRA_INVALID_TERRITORY, true)
            }

            return intent
        }
    }

    /**
     * Created at the start of onCreate, before any branch, because every later callback, onDestroy
     * included, uses it.
     */
    private lateinit var presenter: PropertyNamePresenter
    /**
     * Lazy, so the application cast runs only when the first analytics event is sent.
     */
    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }
    /**
     * Both companion factories always put this extra, so the cast holds for intents built through
     * them.
     */
    private val flowType: FlowType by lazy {
        intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The geocoder uses the locale of the user's supported region, not the device default.
        presenter = PropertyNamePresenter(GeocoderHandler(Geocoder(this, SupportedLocales.retrieveUserRegion().javaLocale)))
        // With this flag onCreate sets no layout; it only forwards to the location picker, so view
        // lookups must not run on this path until a layout is set.
        if (intent.getBooleanExtra(EXTRA_INVALID_TERRITORY, false)) {
            launchGetLocationActivityToChangeLocation()
        } else {
            setContentView(R.layout.activity_property_name)
            initializeView()
            // On recreation the presenter state comes back from the bundle, so the list is shown
            // at once without calling getLocations again.
            if (savedInstanceState != null) {
                presenter.userPressedAddNewProperty = savedInstanceState.getBoolean(ADD_NEW_PROPERTY)
                presenter.locations = savedInstanceState.getParcelableArrayList(LOCATIONS)
                presenter.propertyName = savedInstanceState.getString(PROPERTY_NAME)
                presenter.isPropertyChosenByClick = savedInstanceState.getBoolean(CHOSEN_BY_CLICK)

                populateView()
            } else {
                // On a first start the list loads through the presenter; the loading bar that
                // initializeView turned on stays visible until this callback calls populateView.
                presenter.getLocations {
                    populateView()
                }
            }

            // Runs only on a first start, when a device location was passed in. If that location
            // was not picked from the list, the screen switches to input mode with its name filled
            // in, and then goes straight on to room naming.
            if (savedInstanceState == null) intent.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)?.run {
                if (!this.isPropertyChosenByClick) {
                    findViewById<LinearLayout>(R.id.propertyNameInputContainer).setVisible(true)
                    findViewById<Button>(R.id.addNewProperty).setVisible(false)

                    // setText fires the TextWatcher, which clears isPropertyChosenByClick and
                    // stores the text; the next two lines then set the name and the add-new flag
                    // in the presenter.
                    findViewById<EditText>(R.id.propertyNameInput).setText(SpannableStringBuilder(location.name))
                    presenter.propertyName = location.name
                    presenter.userPressedAddNewProperty = true
                }
                // 20: request code for editing an existing device location
                launchActivityForResult(RoomNameActivity.intent(this@PropertyNameActivity, progress = progress, flowType = intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType, deviceLocation = this), REQUEST_ROOM_NAME, true)
            }
        }
    }

    /**
     * Saves the same four presenter values that onCreate restores; the locations are copied into
     * an ArrayList because that is what putParcelableArrayList accepts.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean(ADD_NEW_PROPERTY, presenter.userPressedAddNewProperty)
        outState?.putParcelableArrayList(LOCATIONS, ArrayList(presenter.locations))
        outState?.putString(PROPERTY_NAME, presenter.propertyName)
        outState?.putBoolean(CHOSEN_BY_CLICK, presenter.isPropertyChosenByClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // All three of these child screens return here; if no data intent comes back, nothing
            // happens and this screen stays open.
            DEVICE_LOCATION_REQUEST, ROOM_REQUEST, REQUEST_ROOM_NAME -> {
                data?.let {
                    // A try-again result reloads the list and keeps this screen open instead of
                    // finishing.
                    if (data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT) == RESULT_DATA_TRY_AGAIN) {
                        presenter.getLocations {
                            populateView()
                        }
                        return
                    }
                    // On the room-name edit path the location comes from the DeviceLocation this
                    // screen was started with; for a map, zip or list selection it comes from the
                    // returned EXTRA_LOCATION.
                    val location: FilterLocation = if (requestCode == REQUEST_ROOM_NAME) {
                        intent.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION).location
                    } else {
                        it.getParcelableExtra<FilterLocation>(EXTRA_LOCATION)
                    }
                    // A missing zip code is passed to the presenter as an empty string.
                    val zipcode = it.getStringExtra(EXTRA_ZIPCODE) ?: ""
                    // The DeviceLocation is built only inside this callback, from the room name
                    // the child returned and the resolved location. It is put on the same data
                    // intent, which then becomes this screen's RESULT_OK result.
                    presenter.addLocation(location, zipcode) { resolvedLocation ->
                        val roomName = it.getStringExtra(EXTRA_ROOM_NAME)
                        val deviceLocation = presenter.createDeviceLocation(roomName, resolvedLocation)
                        data.putExtra(EXTRA_DEVICE_LOCATION, deviceLocation)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }
            }
            // Result of the picker launched straight from onCreate for an invalid territory, a
            // path on which this screen has not set a layout.
            CHANGE_DEVICE_LOCATION_REQUEST -> {
                // With no data there is nothing to show, so the screen closes with the slide
                // transition.
                if (data == null) {
                    finishWithSlideTransition()
                    return
                }
                // Try again builds the normal screen here for the first time: it sets the layout,
                // wires the views, then loads the list.
                if (data.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT) == RESULT_DATA_TRY_AGAIN) {
                    setContentView(R.layout.activity_property_name)
                    initializeView()
                    presenter.getLocations {
                        populateView()
                    }
                    return
                }
                val location: FilterLocation = if (requestCode == REQUEST_ROOM_NAME) {
                    intent.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION).location
                } else {
                    data.getParcelableExtra<FilterLocation>(EXTRA_LOCATION)
                }
                val zipcode = data.getStringExtra(EXTRA_ZIPCODE) ?: ""
                // On this path the room name comes from the filter the picker returns, not from
                // EXTRA_ROOM_NAME.
                val filter = data.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
                presenter.addLocation(location, zipcode) { resolvedLocation ->
                    val roomName = filter.name
                    val deviceLocation = presenter.createDeviceLocation(roomName, resolvedLocation)
                    data.putExtra(EXTRA_DEVICE_LOCATION, deviceLocation)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs for the system back and for the back arrow. It logs the naming as not completed and the
     * pairing as canceled, then finishes with RESULT_DATA_CANCEL_ACTION as the result data.
     */
    override fun onBackPressed() {
        mixpanelManager.eventPropertyNaming(false)
        mixpanelManager.eventFilterPairingCanceled("Property")
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_CANCEL_ACTION)
    }

    override fun onDestroy() {
        // The presenter is destroyed before super.onDestroy runs.
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Records that the name came from a list tap and stores it, then goes straight to room naming
     * with that location and skips the location picker.
     */
    override fun onItemClick(location: FilterLocation) {
        presenter.isPropertyChosenByClick = true
        presenter.propertyName = location.name
        launchGetRoomActivity(location)
    }

    private fun initializeView() {
        // The heading text depends on the flow type, so the same screen serves each flow.
        findViewById<TextView>(R.id.propertyNameHeadingLine).text = getString(flowType.messageId)

        // The Done key moves on only when the presenter reports valid input; see
        // getLocationIfValid for the return value.
        findViewById<EditText>(R.id.propertyNameInput).setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                getLocationIfValid()
            } else {
                false
            }
        }

        findViewById<EditText>(R.id.propertyNameInput).addTextChangedListener(object : TextWatcher {
            // Any edit clears the list-tap flag, stores the text, recomputes whether Next is
            // enabled and hides the duplicate-name warning that onNextPressed may have shown.
            override fun afterTextChanged(s: Editable) {
                presenter.isPropertyChosenByClick = false
                presenter.propertyName = s.toString()
                setButtonState()
                setWarningVisibility(false)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })
        // Loading stays visible until populateView hides it and shows the content container.
        showLoading(true)

        // The character filter runs before the length filter, so the length limit is applied to
        // text that has already been filtered.
        findViewById<EditText>(R.id.propertyNameInput).filters = arrayOf(ValidCharacterInputFilter(),
                InputFilter.LengthFilter(MAX_PROPERTY_NAME_LENGTH))

        findViewById<ImageButton>(R.id.backArrow).setOnClickListener { onBackPressed() }

        findViewById<Button>(R.id.nextButton).setOnClickListener { onNextPressed() }
        findViewById<Button>(R.id.addNewProperty).setOnClickListener { onAddNewProperty() }

        // Sets the first enabled state of Next from the presenter, before any typing happens.
        setButtonState()
    }

    private fun populateView() {
        showLoading(false)
        // A new adapter is built from the presenter's current locations on each call, so a reload
        // after try-again replaces the old list.
        findViewById<RecyclerView>(R.id.propertyList).adapter = PropertyListAdapter(presenter.locations, this)
        findViewById<RecyclerView>(R.id.propertyList).layoutManager = LinearLayoutManager(this)

        setViewState()
        findViewById<LinearLayout>(R.id.content).setVisible(true)
    }

    private fun getLocationIfValid(): Boolean {
        // The returned value tells the editor whether the action was consumed. With valid input it
        // moves on and returns false; with invalid input it returns true and nothing else happens.
        return if (presenter.isInputValid) {
            onNextPressed()
            false
        } else {
            true
        }
    }

    private fun setViewState() {
        // The name input and the add-new button are always shown opposite to each other, both
        // decided by the presenter's input mode.
        val inputShouldBeShown = presenter.isInputMode

        findViewById<LinearLayout>(R.id.propertyNameInputContainer).setVisible(inputShouldBeShown)
        findViewById<Button>(R.id.addNewProperty).setVisible(!inputShouldBeShown)
        // The saved-properties section is hidden when there are no saved locations.
        findViewById<LinearLayout>(R.id.previousPropertiesContainer).setVisible(presenter.locations.isNotEmpty())
        // When the input loses focus the keyboard is hidden.
        findViewById<EditText>(R.id.propertyNameInput).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) this.hideKeyboard(findViewById<FrameLayout>(R.id.parentLayout))
        }
    }

    private fun setButtonState() {
        findViewById<Button>(R.id.nextButton).isEnabled = presenter.isInputValid
    }

    private fun setWarningVisibility(isVisible: Boolean) {
        // INVISIBLE keeps the warning's space in the layout, so showing it does not move the views
        // around it.
        findViewById<LinearLayout>(R.id.propertyNameWarning).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun onAddNewProperty() {
        // Records the choice in the presenter, then sets the views again from the presenter's
        // input mode.
        presenter.userPressedAddNewProperty = true
        setViewState()
    }

    private fun onNextPressed() {
        // Logs the naming as completed before the duplicate check, so a name that is already in
        // use is still logged. In that case the warning is shown and the screen stays open.
        mixpanelManager.eventPropertyNaming(true)
        if (presenter.isPropertyNameAlreadyUsed) {
            setWarningVisibility(true)
        } else {
            launchGetLocationActivityNewLocation()
        }
    }

    private fun launchGetLocationActivityNewLocation() {
        // Its result comes back as DEVICE_LOCATION_REQUEST, and the location is read from the
        // returned EXTRA_LOCATION.
        launchActivityForResult(createTypeLocationIntent(), DEVICE_LOCATION_REQUEST, true)
    }
    private fun launchGetLocationActivityToChangeLocation() {
        // Reads the filter that changeTerritoryIntent put on this activity's intent.
        val filterWithInvalidTerritory = intent.getParcelableExtra<NewFilter>(EXTRA_NEW_FILTER)
        launchActivityForResult(createTypeLocationIntentForInvalidTerritory(filterWithInvalidTerritory), CHANGE_DEVICE_LOCATION_REQUEST, true)
    }

    private fun createTypeLocationIntent(): Intent {
          // The map picker is used only when location mode is on and location permission is
          // granted; otherwise the zip-code screen is used. The flow type is converted by name
          // into the map screen's own enum through enumValueOf, which needs a constant with the
          // same name there.
          return if (isLocationModeOn() && hasLocationPermission()) {
                LocationFromMapActivity.intent(this, enumValueOf(flowType.name))
            } else {
                LocationFromZipCodeActivity.intent(this, progress, flowType)
            }
    }
    private fun createTypeLocationIntentForInvalidTerritory(filterWithInvalidTerritory: NewFilter): Intent {
        // Makes the same choice between map and zip code. The map screen gets the filter converted
        // by toCurrent, while the zip-code screen gets the filter as it is.
        return  if (isLocationModeOn() && hasLocationPermission()) {
            LocationFromMapActivity.invalidTerritoryIntent(this, enumValueOf(flowType.name), filterWithInvalidTerritory.toCurrent())
        } else {
            LocationFromZipCodeActivity.invalidTerritoryIntent(this, progress, flowType, filterWithInvalidTerritory)
        }
    }

    private fun launchGetRoomActivity(location: FilterLocation) {
        // Its result comes back as ROOM_REQUEST, with the chosen location in EXTRA_LOCATION.
        launchActivityForResult(RoomNameActivity.intent(this, location, progress, flowType), ROOM_REQUEST, true)
    }


    private fun showLoading(isLoading: Boolean) {
        // The safe calls let this run even when the current layout has no such view.
        findViewById<ProgressBar>(R.id.loadingProgressBar)?.setVisible(isLoading)
        findViewById<ProgressBar>(R.id.loadingProgressBar)?.isIndeterminate = isLoading
    }

    /** The map screen takes the current model: the same filter in its current form. */
    private fun NewFilter.toCurrent() = com.obmetia.a3m_filtrete_android.data.model.NewFilter(name,
        location.run { com.obmetia.a3m_filtrete_android.data.model.FilterLocation(id, latLng, cityName, name, zip) },
        enumValueOf(filterType.name), filterSize.run { com.obmetia.a3m_filtrete_android.data.model.FilterSize(width, height, thickness) }, upc,
        sensor.run { com.obmetia.a3m_filtrete_android.data.model.Sensor(deviceId, hardwareVersion, firmwareVersion, upc, macAddress, sensorState, tokenState, sensorDeviceToken, batteryLevel, lotNumber, boxNumber, sku) },
        lifetime, lotNumber, boxNumber, manufacturingDate)
}
