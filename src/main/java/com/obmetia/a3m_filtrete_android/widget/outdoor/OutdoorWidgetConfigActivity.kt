/*
 * Configuration screen that lets the user pick what an outdoor home-screen widget shows: one of
 * the user's added outdoor devices, the current location, or a location found through a search
 * screen. The widget id comes from the launch intent, and a cancelled result is set first, so
 * leaving early leaves the widget unconfigured. The injected presenter receives this activity as
 * its view and answers through the ViewState callbacks. Devices load in onStart and the presenter
 * is disposed in onStop, so each return to the screen reloads them. Every successful path ends in
 * setOkResultAndFinish, which reports the widget type and returns RESULT_OK with the id.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RemoteViews
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.databinding.ActivityWidgetOutdoorConfigureBinding
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.widget.outdoor.search.OutdoorWidgetSearchResultActivity
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OutdoorWidgetConfigActivity : AnalyticsLifeCycleBaseActivity(), OutdoorWidgetContract.View {

    private lateinit var binding: ActivityWidgetOutdoorConfigureBinding
    private var searchMenuItem: MenuItem? = null
    /**
     * Remembers whether a blocking error is showing, because the options menu can be created after
     * showGeneralError has run and must start from the same enabled state.
     */
    private var hasGeneralError = false
    private val presenter: OutdoorWidgetContract.Presenter by inject {
        parametersOf(this)
    }
    /**
     * Row selections go straight to the presenter, so the presenter must also implement
     * OnItemSelectedListener<OutdoorDevice>; otherwise the cast throws when the activity is
     * constructed. Reading presenter here also resolves the injected instance at that moment.
     */
    private val adapter = OutdoorWidgetDeviceAdapter(presenter as OnItemSelectedListener<OutdoorDevice>)

    /**
     * Falls back to INVALID_APPWIDGET_ID when there is no intent or the extra is absent, so later
     * code can compare against that single value.
     */
    private val widgetId by lazy {
        intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWidgetOutdoorConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // finish() only asks for the screen to close, so the remaining setup in onCreate still
        // runs with the invalid id.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }

        val toolbar = binding.toolbarWidgetConfigPage
        setup(toolbar)
        // A cancelled result carrying the widget id is set up front, so backing out or closing the
        // screen tells the host the widget was not configured; setOkResultAndFinish later replaces
        // it with RESULT_OK.
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(RESULT_CANCELED, resultValue)

        setupRecyclerView()
        setupCurrentLocation()
    }

    override fun onStart() {
        super.onStart()
        // Network state is checked on every start and passed in, so the presenter can report
        // CONNECTIVITY_ERROR instead of trying to load.
        presenter.loadOutdoorDevices(isConnected = isNetworkAvailable())
    }

    private fun setupRecyclerView() {
        binding.recyclerViewWidgetOutdoorDevices.adapter = adapter
        binding.recyclerViewWidgetOutdoorDevices.layoutManager = LinearLayoutManager(this)
    }

    private fun setupCurrentLocation() {
        // The presenter turns the permission, rationale and location-service checks into a
        // ViewState, which comes back through setCurrentLocationViewState.
        presenter.handleLocationPermissionOnPageOpen(
            isPermissionGranted = LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(this),
            showRationale = LocationPermissionUtils.showRationaleForBackgroundLocation(
                this
            ),
            isLocationServiceDisabled = LocationPermissionUtils.isLocationServiceDisabled(this)
        )
        binding.buttonRequestPermission.setOnClickListener {
            LocationPermissionUtils.requestAllLocationPermissions(this)
        }
        binding.radioButtonLocationName.setOnClickListener {
            // Choosing the current location passes the widget id, so the presenter can set up that
            // widget and finish the flow.
            presenter.onCurrentLocationSelected(widgetId)
        }
    }

    private fun setup(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_widget_config_page)
            setTitle(R.string.widget_outdoor_config_page_title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_widget_config, menu)
        searchMenuItem = menu.findItem(R.id.menu_search_device)
        // Applies a general error that arrived before the menu existed; the alpha is 250 when
        // enabled and 130 when disabled, out of 255.
        searchMenuItem?.apply {
            isEnabled = !hasGeneralError
            icon?.alpha = if (isEnabled) OPAQUE else SEMI_TRANSPARENT
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        R.id.menu_search_device -> {
            // request code 1000: location search result
            startActivityForResult(
                Intent(this, OutdoorWidgetSearchResultActivity::class.java).apply {
                    putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        widgetId
                    )
                },
                OutdoorWidgetSearchResultActivity.SEARCH_REQUEST_CODE
            )
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the location request code is handled, and the presenter re-reads the actual
        // permission state instead of using grantResults.
        when (requestCode) {
            LocationPermissionUtils.REQUEST_CODE_LOCATION_PERMISSION -> {
                presenter.handleLocationPermissionOnRequestResult(
                    isPermissionGranted = LocationPermissionUtils.hasLocationPermissionWithoutRestrictions(
                        this
                    ),
                    showRationale = LocationPermissionUtils.showRationaleForBackgroundLocation(
                        this
                    )
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OutdoorWidgetSearchResultActivity.SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The search screen has already dealt with the chosen location, so this only reports
            // SEARCHED_LOCATION and returns the OK result.
            setOkResultAndFinish(OutdoorWidgetRefreshWorker.OutdoorWidgetType.SEARCHED_LOCATION)
        }
    }

    override fun showAddedDevicesList(outdoorDevices: List<OutdoorDevice>) {
        adapter.setData(outdoorDevices)
    }

    override fun setCurrentLocationViewState(state: OutdoorWidgetContract.ViewState) {
        // Every view's visibility comes from the one state value. For example,
        // CURRENT_LOCATION_REQUEST_PERMISSION shows the button and info text and hides the radio
        // button and the error text.
        binding.radioButtonLocationName.isVisible =
            state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_RESULT
        binding.buttonRequestPermission.isVisible =
            state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_REQUEST_PERMISSION || state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SHOW_PERMISSION_DIALOG
        binding.textViewRequestPermissionInfoText.isVisible =
            state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_REQUEST_PERMISSION || state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SHOW_PERMISSION_DIALOG
        binding.textViewLocationPermissionError.isVisible =
            state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_INFORM_PERMISSION_IS_DENIED || state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SERVICE_DISABLED

        if (state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_INFORM_PERMISSION_IS_DENIED) {
            binding.textViewLocationPermissionError.text =
                getString(R.string.widget_outdoor_config_error_current_device_permission_denied)
        }
        if (state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SERVICE_DISABLED) {
            binding.textViewLocationPermissionError.text =
                getString(R.string.widget_outdoor_config_error_current_device_location_disabled)
        }

        // This state shows the permission views and also opens the system permission request right
        // away, without waiting for a button press.
        if (state == OutdoorWidgetContract.ViewState.CURRENT_LOCATION_SHOW_PERMISSION_DIALOG) {
            LocationPermissionUtils.requestAllLocationPermissions(this)
        }
    }

    override fun setAddedLocationViewState(state: OutdoorWidgetContract.ViewState) {
        binding.recyclerViewWidgetOutdoorDevices.isVisible =
            state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_RESULT
        binding.textViewOutdoorDevicesErrorMessage.isVisible =
            state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_ERROR || state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_EMPTY_STATE
        // The progress bar is hidden only for the three final states; any other state passed here
        // keeps it on screen.
        binding.progressBarOutdoorDevices.isGone =
            state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_RESULT ||
                    state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_ERROR ||
                    state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_EMPTY_STATE

        // The empty and error states share one text view, so its text is chosen here to match the
        // state.
        if (state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_EMPTY_STATE) {
            binding.textViewOutdoorDevicesErrorMessage.text =
                getString(R.string.widget_outdoor_config_error_added_devices_empty_state)
        }

        if (state == OutdoorWidgetContract.ViewState.ADDED_LOCATIONS_ERROR) {
            binding.textViewOutdoorDevicesErrorMessage.text =
                getString(R.string.widget_outdoor_config_error_added_devices_general_message)
        }
    }

    override fun showGeneralError(state: OutdoorWidgetContract.ViewState) {
        // Only NOT_LOGGED_IN_ERROR and CONNECTIVITY_ERROR count as blocking; any other state
        // clears the flag and shows the config layout again. If the menu does not exist yet,
        // searchMenuItem is null and onCreateOptionsMenu applies the flag later.
        hasGeneralError = state == OutdoorWidgetContract.ViewState.NOT_LOGGED_IN_ERROR ||
                state == OutdoorWidgetContract.ViewState.CONNECTIVITY_ERROR
        binding.textViewGeneralErrorMessage.setVisible(hasGeneralError)
        binding.layoutConfigPage.isVisible = !hasGeneralError
        searchMenuItem?.isEnabled = !hasGeneralError

        if (state == OutdoorWidgetContract.ViewState.NOT_LOGGED_IN_ERROR) {
            binding.textViewGeneralErrorMessage.text =
                getString(R.string.widget_outdoor_config_error_message_not_logged_in)
        }

        if (state == OutdoorWidgetContract.ViewState.CONNECTIVITY_ERROR) {
            binding.textViewGeneralErrorMessage.text =
                getString(R.string.widget_outdoor_config_error_message_no_network)
        }
    }

    override fun setupAddedLocationWidget(
        outdoorDevice: OutdoorDevice,
        fittingRange: MeasureRange?,
        temperature: TemperatureResource
    ) {
        // The widget is drawn first, then periodic refresh is scheduled with the device's
        // coordinates, and only then is the result returned and the screen closed.
        populateWidgetData(outdoorDevice, fittingRange, temperature)
        presenter.scheduleRefreshWorker(
            widgetId,
            OutdoorWidgetRefreshWorker.OutdoorWidgetType.ADDED_LOCATION,
            outdoorDevice.coordinates
        )
        setOkResultAndFinish(OutdoorWidgetRefreshWorker.OutdoorWidgetType.ADDED_LOCATION)
    }

    override fun setOkResultAndFinish(widgetType: OutdoorWidgetRefreshWorker.OutdoorWidgetType) {
        // These RemoteViews are used only to work out the widget's size for the added-widget
        // event, not to draw it.
        val views = RemoteViews(packageName, R.layout.widget_outdoor)
        presenter.triggerWidgetAddedEvent(widgetType, views.getOutdoorWidgetSize(this, widgetId))

        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    private fun populateWidgetData(
        outdoorDevice: OutdoorDevice,
        fittingRange: MeasureRange?,
        temperature: TemperatureResource
    ) {
        // Builds a fresh RemoteViews for the outdoor layout and fills it through
        // updateOutdoorWidgetViews with the application context and this widget's id.
        val views = RemoteViews(packageName, R.layout.widget_outdoor)
        views.updateOutdoorWidgetViews(
            context = applicationContext,
            appWidgetId = widgetId,
            outdoorDevice = outdoorDevice,
            fittingRange = fittingRange,
            temperature = temperature
        )
    }

    override fun onStop() {
        super.onStop()
        // Paired with the load in onStart, so the presenter's work is released whenever the screen
        // leaves the foreground.
        presenter.dispose()
    }

    companion object {
        /**
         * Alpha values for the search icon on the 0 to 255 drawable scale: 250 when the item is
         * enabled, 130 when it is disabled.
         */
        const val OPAQUE = 250
        const val SEMI_TRANSPARENT = 130
    }
}
