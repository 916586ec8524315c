/*
 * Runs the "My Air" home screen: three card pagers for outdoor devices, indoor devices and
 * filters, plus a random tip card that shows only while there are no indoor devices. Each onResume
 * resets four completion flags, shows a progress overlay, starts listening for Bluetooth changes,
 * and then either gets a location first or asks the presenter for devices from the API and gets a
 * location afterwards. Device results are drawn from memory into the three ViewPagers. Each load's
 * completion callback sets a flag, and onFinally hides the overlay once all four flags are set or
 * an error has occurred. The selected pager positions live on the presenter and go through the
 * instance-state bundle across recreation. A location comes from the fused provider's last known
 * fix, or else from high-accuracy updates that stop at the first fix; the coordinate is then
 * stored and the devices are fetched again.
 */
package com.obmetia.a3m_filtrete_android.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.FilterPromptActivity
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.geofence.GeofenceFacade
import com.obmetia.a3m_filtrete_android.indoordevice.IndoorMonitorPromptActivity
import com.obmetia.a3m_filtrete_android.location.LatLngRepository
import com.obmetia.a3m_filtrete_android.location.LocationHandler
import com.obmetia.a3m_filtrete_android.main.filter.FilterViewModel
import com.obmetia.a3m_filtrete_android.main.filter.MyAirFilterPagerAdapter
import com.obmetia.a3m_filtrete_android.model.DeviceList
import com.obmetia.a3m_filtrete_android.moduleble.BluetoothUtils
import com.obmetia.a3m_filtrete_android.onboarding.SetupRepository
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.util.goToLocationSettings
import com.obmetia.a3m_filtrete_android.util.hasLocationPermission
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn
import com.obmetia.a3m_filtrete_android.util.isCorrectBroadcast
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.loadBitmapWithFitCenterGlide
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.obmetia.a3m_filtrete_android.shared.extensions.milliToSeconds
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.showSnackbar
import com.obmetia.a3m_filtrete_android.util.swapViewLinearLayout
import com.obmetia.a3m_filtrete_android.util.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.util.views.DotsBar
import com.obmetia.a3m_filtrete_android.widget.BaseWidgetProvider
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.ACTION_BLUETOOTH_CHANGED
import com.obmetia.a3m_filtrete_android.core.EXTRA_IS_BLUETOOTH_ON
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_INDOOR_DEVICE
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_FILTER
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_DEFAULT
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_FILTER_ADDED
import com.obmetia.a3m_filtrete_android.util.PermissionRequestCode
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class MyAirFragment : BaseHomeFragment() {

    /**
     * Set to true when the add-filter flow returns RESULT_DATA_FILTER_ADDED, passed to every
     * getDevicesFromAPI call, and cleared again at the start of showDataLocally.
     */
    private var preventShowDevices = false
    /**
     * The host activity, cast in onAttach; the tip card's click handler calls it, so the host must
     * implement OnViewClick.
     */
    private lateinit var listener: OnViewClick

    /**
     * Completion flags for one loading pass: onFinally hides the progress overlay only when
     * outdoor, indoor, filter and tip are all true, or when the error flag is true;
     * resetVerification clears all five.
     */
    private var isOutdoorVerified = false
    internal var isIndoorVerified = false
    private var isFilterVerified = false
    private var isTipVerified = false
    private var isErrorVerified = false

    /**
     * Holds the onResume start time in milliseconds while the screen is visible, and is then
     * replaced in onPause by the value reported to analytics.
     */
    private var durationOnScreen: Long = 0

    /**
     * Set by the snackbar's settings action, so the next onResume takes the location-first path;
     * startLocationProcess clears it again.
     */
    private var isComingFromLocationSettings = false

    /**
     * Initialized in onViewCreated only when both the activity and the presenter are available;
     * otherwise this field and locationCallback remain uninitialized.
     */
    private lateinit var fusedLocationProvider: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    /**
     * Kept so each pager rebind can remove its previous listener before adding a new one; without
     * this, every reload would stack another listener writing to the presenter.
     */
    private var outdoorPageListener: ViewPager.OnPageChangeListener? = null
    private var indoorPageListener: ViewPager.OnPageChangeListener? = null
    private var filterPageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Null if the fragment has no activity at first access or the application is not a
     * FiltreteApplication; Kotlin's lazy keeps that first result, null included, for the
     * fragment's lifetime, and every caller below skips its work when it is null.
     */
    private val presenter by lazy {
        activity?.applicationContext?.let {
            val applicationContext = it as? FiltreteApplication
            applicationContext?.let { application ->
                val accountService = AccountService(application.mixPanelManager)
                MyAirPresenter(accountService = accountService)
            }
        }
    }

    /**
     * Remembers whether the location-mode prompt was already shown, which goToLocationSetup reads
     * and writes.
     */
    private val setupRepository by lazy {
        context?.let {
            SetupRepository.create(it)
        }
    }

    /**
     * Used only to request the location permission on behalf of this fragment.
     */
    private val locationHandler by lazy {
        activity?.let { LocationHandler(it) }
    }

    /**
     * Unlike presenter, this casts the application context directly, so a different Application
     * type throws here instead of yielding null.
     */
    private val mixpanelManager by lazy {
        activity?.let {
            (it.applicationContext as FiltreteApplication).mixPanelManager
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it changes the Bluetooth notice only
     * while the screen is in front. A missing extra counts as Bluetooth off, which shows the
     * notice.
     */
    private val bluetoothLocalReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            log("onReceive", TAG)
            if (isCorrectBroadcast(context, intent, ACTION_BLUETOOTH_CHANGED)) {
                val isBluetoothOn = intent!!.getBooleanExtra(EXTRA_IS_BLUETOOTH_ON, false)
                val bluetoothCopy = view!!.findViewById<TextView>(R.id.bluetoothCopy)
                bluetoothCopy.setVisible(!isBluetoothOn)
            } else {
                logTerribleFailure("This is not the broadcast we're looking for", TAG)
            }
        }
    }

    /**
     * The toolbar is updated before the layout is inflated, so the title is set even though the
     * view does not exist yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        updateToolbar(R.string.bottom_bar_my_air, true)

        return inflater.inflate(R.layout.fragment_my_air, container, false)
    }

    /**
     * The location client and callback are set up before initializeView, because the addMyLocation
     * button wired there may immediately need both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { appCompatActivity ->
            presenter?.let { myAirPresenter ->
                fusedLocationProvider = LocationServices.getFusedLocationProviderClient(appCompatActivity)
                loadLocationCallback(myAirPresenter)

                initializeView(appCompatActivity, myAirPresenter)
            }
        }
    }

    /**
     * Each result forwards only its last location; onLocationChanged then stops updates, so at
     * most one non-null fix per request is used.
     */
    private fun loadLocationCallback(myAirPresenter: MyAirPresenter) {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)

                locationResult?.let {
                    onLocationChanged(myAirPresenter, it.lastLocation)
                }
            }
        }
    }

    /**
     * The three pager positions are stored on the presenter, not on the pagers, so they are saved
     * from there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.let { myAirPresenter ->
            outState.run {
                putInt(OUTDOOR_DEVICE_INDEX, myAirPresenter.outdoorViewPagerIndex)
                putInt(INDOOR_DEVICE_INDEX, myAirPresenter.indoorViewPagerIndex)
                putInt(FILTER_DEVICE_INDEX, myAirPresenter.filterViewPagerIndex)
            }
        }
    }

    /**
     * Runs after onViewCreated and before onResume starts loading, so the restored indices are
     * already on the presenter when the pagers are filled; a missing key falls back to page 0.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let { bundle ->
            presenter?.let { myAirPresenter ->
                myAirPresenter.run {
                    outdoorViewPagerIndex = bundle.getInt(OUTDOOR_DEVICE_INDEX, DEFAULT_DEVICE_INDEX)
                    indoorViewPagerIndex = bundle.getInt(INDOOR_DEVICE_INDEX, DEFAULT_DEVICE_INDEX)
                    filterViewPagerIndex = bundle.getInt(FILTER_DEVICE_INDEX, DEFAULT_DEVICE_INDEX)
                }
            }
        }
    }

    /**
     * Order matters: timestamp, then flag reset, then overlay, then receiver and a one-time
     * Bluetooth sync, then the location or device load, then the widget refresh.
     */
    override fun onResume() {
        super.onResume()
        context?.let { applicationContext ->
            presenter?.let { myAirPresenter ->
                durationOnScreen = System.currentTimeMillis()

                // Clearing the flags before showing the overlay keeps flags left over from an
                // earlier pass from hiding it too early.
                resetVerification()
                displayProgress(true)

                initBluetoothLocalBroadcastReceiver(applicationContext)
                handleBluetoothCopy()
                startLocationProcess(applicationContext, myAirPresenter)

                updateWidgetIfItIsEnable(applicationContext)
            }
        }
    }

    /**
     * Takes the location-first path when returning from settings or when isWaitingForGPS holds
     * (permission, location mode on and a stored coordinate). Otherwise it fetches devices right
     * away and then also starts location if permission is held, which leads to a second
     * getDevicesFromAPI call once a fix arrives.
     */
    private fun startLocationProcess(context: Context, myAirPresenter: MyAirPresenter) {
        if (isComingFromLocationSettings || isWaitingForGPS()) {
            isComingFromLocationSettings = false
            startGetLocationProcessOrAskForPermission(context, myAirPresenter)
        } else {
            // The callbacks, in order: draw cached data, draw a fetched DeviceList, mark an error
            // so onFinally hides the overlay, and open the soft permission screen with a day-gap
            // count; the last two arguments pass the filter-added flag and the current permission
            // state.
            myAirPresenter.getDevicesFromAPI(
                ::showDataLocally,
                {
                    showDevices(context, it)
                },
                {
                    isErrorVerified = true
                    onFinally()
                },
                {
                    showLocationSoftPermissionScreen(it)
                },
                preventShowDevices,
                isLocationPermissionAllowed()
            )
            startLocationIfHasLocationPermission(context, myAirPresenter)
        }
    }

    /**
     * Refreshes the home-screen widget only when a widget is enabled, so it reflects the state as
     * of this resume.
     */
    private fun updateWidgetIfItIsEnable(applicationContext: Context) {
        if (BaseWidgetProvider.isWidgetEnabled(applicationContext)) {
            BaseWidgetProvider.requestUpdate(applicationContext)
        }
    }

    /**
     * A detached fragment reports no permission.
     */
    private fun isLocationPermissionAllowed(): Boolean {
        return context?.hasLocationPermission() ?: false
    }

    private fun showLocationSoftPermissionScreen(gapDays: Long) {
        context?.let {
            val intent = LocationPermissionSoftAskActivity.intent(it, gapDays)
            it.startActivity(intent)
        }
    }

    /**
     * The receiver only sees changes after it is registered, so the notice is synced once here
     * with the current Bluetooth state.
     */
    private fun handleBluetoothCopy() {
        val bluetoothCopy = view!!.findViewById<TextView>(R.id.bluetoothCopy)
        bluetoothCopy.setVisible(!isBluetoothOn())
    }

    private fun initBluetoothLocalBroadcastReceiver(context: Context) {
        val filter = IntentFilter(ACTION_BLUETOOTH_CHANGED)
        LocalBroadcastManager.getInstance(context).registerReceiver(bluetoothLocalReceiver, filter)
    }

    private fun isBluetoothOn() = BluetoothUtils.isBluetoothOn()

    /**
     * The start time from onResume is passed to milliToSeconds together with the current time, and
     * the result replaces it before it is sent as the "MyAir" screen-view event.
     */
    override fun onPause() {
        durationOnScreen = System.currentTimeMillis().milliToSeconds(durationOnScreen)
        mixpanelManager?.eventScreenView("MyAir", durationOnScreen)

        presenter?.reset()

        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(bluetoothLocalReceiver)
        }

        super.onPause()
    }

    /**
     * Location updates are removed before the presenter is destroyed, so the callback cannot
     * deliver a fix into a torn-down presenter.
     */
    override fun onDestroy() {
        stopLocationUpdate()
        presenter?.destroy()
        super.onDestroy()
    }

    private fun displayProgress(show: Boolean) {
        val progressIndicator = view!!.findViewById<FrameLayout>(R.id.progressIndicator)
        progressIndicator.setVisible(show)
    }

    /**
     * Binds the three empty-state buttons. addMyLocation shows the overlay and may prompt for
     * permission; addDevice and addFilter start prompt activities for a result under their own
     * request codes.
     */
    private fun initializeView(context: Context, myAirPresenter: MyAirPresenter) {
        val loadingProgressBar = view!!.findViewById<ProgressBar>(R.id.loadingProgressBar)
        loadingProgressBar.setColor(R.color.default_white)

        val addMyLocation = view!!.findViewById<AppCompatButton>(R.id.addMyLocation)
        addMyLocation.setOnClickListener {
            displayProgress(true)
            startGetLocationProcessOrAskForPermission(context, myAirPresenter)
        }

        val addDevice = view!!.findViewById<AppCompatButton>(R.id.addDevice)
        addDevice.setOnClickListener {
            launchActivityForResult(
                IndoorMonitorPromptActivity.intent(context),
                REQUEST_ADD_INDOOR_DEVICE,
                true
            )
        }

        view!!.findViewById<AppCompatButton>(R.id.addFilter).setOnClickListener {
            launchActivityForResult(
                FilterPromptActivity.fromMyAirIntent(context),
                REQUEST_ADD_FILTER
            )
        }
    }

    /**
     * Only REQUEST_ADD_FILTER is handled here. Missing data gives a null result, which never
     * equals RESULT_DATA_FILTER_ADDED, so the flag stays unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_ADD_FILTER -> {
                val result = data?.getIntExtra(RESULT_DATA, RESULT_DATA_DEFAULT)
                if (result == RESULT_DATA_FILTER_ADDED) {
                    preventShowDevices = true
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Used by user-initiated paths: with permission it goes straight to setup, and otherwise it
     * asks, with the answer arriving in onRequestPermissionsResult.
     */
    private fun startGetLocationProcessOrAskForPermission(
        context: Context,
        myAirPresenter: MyAirPresenter
    ) {
        if (context.hasLocationPermission()) {
            goToLocationSetup(myAirPresenter)
        } else {
            locationHandler?.requestPermissionFragment(this)
        }
    }

    /**
     * Passive variant for the resume path: without permission it does nothing, so no dialog
     * appears just from opening the screen.
     */
    private fun startLocationIfHasLocationPermission(
        context: Context,
        myAirPresenter: MyAirPresenter
    ) {
        if (context.hasLocationPermission()) {
            goToLocationSetup(myAirPresenter)
        }
    }

    /**
     * Analytics are recorded for both outcomes; only a grant continues into goToLocationSetup.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PermissionRequestCode.REQUEST_LOCATION_CODE -> {
                val permissionGranted = wasPermissionGranted(grantResults)

                registerMixpanelEventsRelatedToLocationPermission(permissionGranted)

                if (permissionGranted) {
                    presenter?.let { myAirPresenter -> goToLocationSetup(myAirPresenter) }
                }
            }
        }
    }

    private fun registerMixpanelEventsRelatedToLocationPermission(permissionGranted: Boolean) {
        mixpanelManager?.let { mixpanel ->
            mixpanel.run {
                eventFilterLocationPermission(permissionGranted)
                peoplePropertyLocationAllowedFromOutdoor(permissionGranted)
                eventOutdoorLocationPermissionStatus(permissionGranted)
            }
        }
    }

    /**
     * With location mode on it goes on to obtain a fix; with mode off the first time, it records
     * that the prompt was shown, hides the overlay and offers a settings snackbar, so the snackbar
     * appears only once.
     */
    private fun goToLocationSetup(
        myAirPresenter: MyAirPresenter
    ) {
        activity?.let { fragmentActivity ->
            val wasLocationAsked = setupRepository?.wasLocationPermissionAsked() ?: false

            // If location mode is off and the prompt was already shown, the progress indicator is
            // hidden.
            when {
                fragmentActivity.isLocationModeOn() -> {
                    getLastLocationOrRequestLocationUpdate(myAirPresenter)
                }
                !wasLocationAsked -> {
                    setupRepository?.locationPermissionAsked()
                    displayProgress(false)
                    showSnackBarLocationMustBeOn(fragmentActivity)
                }
                else -> displayProgress(false)
            }
        }
    }

    /**
     * The action sets isComingFromLocationSettings before leaving, so returning from settings
     * makes onResume retry location instead of only loading devices.
     */
    private fun showSnackBarLocationMustBeOn(activity: FragmentActivity) {
        val myAirLayout = view!!.findViewById<LinearLayout>(R.id.myAirLayout)
        showSnackbar(
            myAirLayout,
            getString(R.string.my_location_location_mode_must_be_on),
            getString(R.string.settings),
            View.OnClickListener {
                isComingFromLocationSettings = true
                activity.goToLocationSettings()
            }
        )
    }

    /**
     * Geofences are fetched for the API's filter list before the same in-memory rendering used for
     * cached data.
     */
    private fun showDevices(context: Context, deviceList: DeviceList) {
        GeofenceFacade.fetchGeofenceWithFilters(context, deviceList.filterList)
        showDataLocally()
    }

    /**
     * Starts three independent loads. The indoor completion chains into the tip step, so
     * isTipVerified can only be set after the indoor load has finished.
     */
    private fun showDataLocally() {
        preventShowDevices = false
        presenter?.let { myAirPresenter ->
            // Load Outdoor
            myAirPresenter.getDevicesFromMemory(
                true,
                ::addOutdoorDevicesToViewPager,
                {
                    isOutdoorVerified = true
                    onFinally()
                }
            )
            // Load Indoor
            myAirPresenter.getDevicesFromMemory(
                false,
                ::addIndoorDevicesToViewPager,
                {
                    isIndoorVerified = true
                    onFinallyLoadingIndoorDevices(myAirPresenter)
                }
            )
            // Load Filters
            myAirPresenter.getFilterDevices(
                ::addFiltersToViewPager,
                {
                    isFilterVerified = true
                    onFinally()
                }
            )
        }
    }

    /**
     * Example: outdoor, indoor and filter done while the tip is pending keeps the overlay; an
     * error hides it at once. After hiding, the flags are reset, so a late callback from the same
     * pass cannot hide it again.
     */
    private fun onFinally() {
        if ((isOutdoorVerified && isIndoorVerified && isFilterVerified && isTipVerified) || isErrorVerified) {
            displayProgress(false)
            resetVerification()
        }
    }

    /**
     * Zero devices hides the pager and dots and shows the add button; one device shows the pager
     * without dots; two or more also show the dots. The same rule applies to the indoor and filter
     * cards.
     */
    private fun updateOutdoorCard(outdoors: List<MyAirDeviceViewModel>) {
        val outdoorDetailsViewPager = view!!.findViewById<ViewPager>(R.id.outdoorDetailsViewPager)
        outdoorDetailsViewPager.setVisible(outdoors.isNotEmpty())

        val addMyLocation = view!!.findViewById<AppCompatButton>(R.id.addMyLocation)
        addMyLocation.setVisible(outdoors.isEmpty())

        val outdoorDotsBar = view!!.findViewById<DotsBar>(R.id.outdoorDotsBar)
        outdoorDotsBar.setVisible(outdoors.size > 1)
    }

    /**
     * The tip container follows the add-device button: visible only while there are no indoor
     * devices.
     */
    private fun updateIndoorCard(indoors: List<MyAirDeviceViewModel>) {
        val indoorDetailsViewPager = view!!.findViewById<ViewPager>(R.id.indoorDetailsViewPager)
        indoorDetailsViewPager.setVisible(indoors.isNotEmpty())

        val addDevice = view!!.findViewById<AppCompatButton>(R.id.addDevice)
        addDevice.setVisible(indoors.isEmpty())

        val indoorDotsBar = view!!.findViewById<DotsBar>(R.id.indoorDotsBar)
        indoorDotsBar.setVisible(indoors.size > 1)

        val tipContainerFrame = view!!.findViewById<FrameLayout>(R.id.containerRandomTip)
        tipContainerFrame.setVisible(indoors.isEmpty())
    }

    private fun updateFilterCard(filters: List<FilterViewModel>) {
        val filterDetailsViewPager = view!!.findViewById<ViewPager>(R.id.filterDetailsViewPager)
        filterDetailsViewPager.setVisible(filters.isNotEmpty())

        val addFilter = view!!.findViewById<AppCompatButton>(R.id.addFilter)
        addFilter.setVisible(filters.isEmpty())

        val filterDotsBar = view!!.findViewById<DotsBar>(R.id.filterDotsBar)
        filterDotsBar.setVisible(filters.size > 1)
    }

    /**
     * A new adapter replaces the old one on each load, and the host activity must implement
     * OnDeviceClickListener or the cast throws. The saved index is applied, and the new listener
     * writes page changes back to the presenter.
     */
    private fun addOutdoorDevicesToViewPager(myAirPresenter: MyAirPresenter, devices: List<MyAirDeviceViewModel>) {
        val outdoorDetailsViewPager = view!!.findViewById<ViewPager>(R.id.outdoorDetailsViewPager)
        outdoorDetailsViewPager.adapter = MyAirChartPagerAdapter(devices, activity as MyAirChartPagerAdapter.OnDeviceClickListener)
        view!!.findViewById<ViewPager>(R.id.outdoorDetailsViewPager).currentItem = myAirPresenter.outdoorViewPagerIndex
        outdoorPageListener?.let { view!!.findViewById<ViewPager>(R.id.outdoorDetailsViewPager).removeOnPageChangeListener(it) }
        view!!.findViewById<ViewPager>(R.id.outdoorDetailsViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                myAirPresenter.outdoorViewPagerIndex = position
            }
        }.also { outdoorPageListener = it })

        // The dots bar marks the current location only when the first outdoor device is flagged as
        // such; an empty list never sets the mark.
        view!!.findViewById<DotsBar>(R.id.outdoorDotsBar).hasCurrentLocation = devices.isNotEmpty() && devices[0].isCurrentLocation

        updateOutdoorCard(devices)
    }

    /**
     * The arguments to swapCards are reversed between the two cases, so the indoor and filter-life
     * cards take opposite positions depending on whether any indoor devices exist.
     */
    private fun addIndoorDevicesToViewPager(myAirPresenter: MyAirPresenter, devices: List<MyAirDeviceViewModel>) {
        if (devices.isEmpty()) {
            swapCards(view!!.findViewById<FrameLayout>(R.id.containerIndoor), view!!.findViewById<FrameLayout>(R.id.containerFilterLife))
        } else {
            swapCards(view!!.findViewById<FrameLayout>(R.id.containerFilterLife), view!!.findViewById<FrameLayout>(R.id.containerIndoor))
        }

        val indoorDetailsViewPager = view!!.findViewById<ViewPager>(R.id.indoorDetailsViewPager)
        indoorDetailsViewPager.adapter = MyAirChartPagerAdapter(devices, activity as MyAirChartPagerAdapter.OnDeviceClickListener)
        view!!.findViewById<ViewPager>(R.id.indoorDetailsViewPager).currentItem = myAirPresenter.indoorViewPagerIndex
        indoorPageListener?.let { view!!.findViewById<ViewPager>(R.id.indoorDetailsViewPager).removeOnPageChangeListener(it) }
        view!!.findViewById<ViewPager>(R.id.indoorDetailsViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                myAirPresenter.indoorViewPagerIndex = position
            }
        }.also { indoorPageListener = it })

        // Indoor devices never represent the current location, so this mark is always cleared.
        view!!.findViewById<DotsBar>(R.id.indoorDotsBar).hasCurrentLocation = false
        updateIndoorCard(devices)
    }

    /**
     * Same rebind pattern as the device pagers; here the host activity must implement
     * OnFilterClickListener.
     */
    private fun addFiltersToViewPager(myAirPresenter: MyAirPresenter, filters: List<FilterViewModel>) {
        val filterDetailsViewPager = view!!.findViewById<ViewPager>(R.id.filterDetailsViewPager)
        filterDetailsViewPager.adapter = MyAirFilterPagerAdapter(filters, activity as MyAirFilterPagerAdapter.OnFilterClickListener)
        view!!.findViewById<ViewPager>(R.id.filterDetailsViewPager).currentItem = myAirPresenter.filterViewPagerIndex
        filterPageListener?.let { view!!.findViewById<ViewPager>(R.id.filterDetailsViewPager).removeOnPageChangeListener(it) }
        view!!.findViewById<ViewPager>(R.id.filterDetailsViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                myAirPresenter.filterViewPagerIndex = position
            }
        }.also { filterPageListener = it })

        updateFilterCard(filters)
    }

    /**
     * Makes the tip card visible and routes its clicks to the host. The icon loads only when the
     * URL is non-null and non-empty and the fragment still has a context; otherwise the previous
     * image is left in place.
     */
    private fun displayRandomTip(tip: Tip) {
        view!!.findViewById<FrameLayout>(R.id.containerRandomTip).setVisible(true)
        view!!.findViewById<FrameLayout>(R.id.containerRandomTip).setOnClickListener {
            listener.onTipClick()
        }

        view!!.findViewById<TextView>(R.id.textViewTipTitle).text = tip.title
        view!!.findViewById<TextView>(R.id.textViewTipDescription).text = tip.description
        tip.iconUrl?.let { icon ->
            if (icon.isNotEmpty()) {
                context?.let {
                    view!!.findViewById<ImageView>(R.id.imageViewTipIcon).loadBitmapWithFitCenterGlide(
                        it,
                        icon
                    )
                }
            }
        }
    }

    /**
     * Checks the shared indoor repository rather than the list given to the pager. Tips are
     * requested only when it is empty; otherwise the tip step counts as done at once.
     */
    internal fun onFinallyLoadingIndoorDevices(myAirPresenter: MyAirPresenter) {
        if (RepositoryManager.indoorRepository.indoors.isEmpty()) {
            myAirPresenter.getTipsAndAlerts(::displayRandomTip, {
                isTipVerified = true
                onFinally()
            })
        } else {
            isTipVerified = true
            onFinally()
        }
    }

    private fun resetVerification() {
        isOutdoorVerified = false
        isIndoorVerified = false
        isFilterVerified = false
        isTipVerified = false
        isErrorVerified = false
    }

    /**
     * Both cards must be children of containerFragmentMyAir for the swap to apply.
     */
    private fun swapCards(firstCard: View, secondCard: View) {
        val containerFragment = view!!.findViewById<LinearLayout>(R.id.containerFragmentMyAir)
        containerFragment.swapViewLinearLayout(firstCard, secondCard)
    }

    /**
     * Must be implemented by the host activity, checked in onAttach.
     */
    interface OnViewClick {
        fun onTipClick()
    }

    /**
     * A host that does not implement OnViewClick fails here, at attach time, rather than later at
     * the first tip click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = activity as OnViewClick
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnBuyFilter")
        }
    }

    /**
     * A non-null last fix is used at once; a null one starts high-accuracy updates through
     * locationCallback, which stop after the first usable fix.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocationOrRequestLocationUpdate(myAirPresenter: MyAirPresenter) {
        fusedLocationProvider.lastLocation.addOnCompleteListener { task ->
            if (task.result != null) {
                storeLocationAndUpdateView(myAirPresenter, task.result!!)
            } else {
                fusedLocationProvider.requestLocationUpdates(
                    createLocationRequest(),
                    locationCallback,
                    null
                )
            }
        }
    }

    /**
     * Called after the first fix and in onDestroy; removing a callback that is not registered
     * leaves no updates running either way.
     */
    private fun stopLocationUpdate() {
        fusedLocationProvider.removeLocationUpdates(locationCallback)
    }

    /**
     * A null location is ignored and updates keep running until a real fix arrives.
     */
    private fun onLocationChanged(myAirPresenter: MyAirPresenter, location: Location?) {
        location?.let {
            log(it.toString(), TAG)
            stopLocationUpdate()
            storeLocationAndUpdateView(myAirPresenter, it)
        }
    }

    /**
     * The coordinate is saved before the fetch so the API call can use it. The callbacks match
     * startLocationProcess, except that the DeviceList callback skips work if the fragment has
     * lost its context by the time it runs.
     */
    private fun storeLocationAndUpdateView(
        myAirPresenter: MyAirPresenter,
        location: Location
    ) {
        LatLngRepository.saveCoordinate(location.latitude, location.longitude)
        myAirPresenter.getDevicesFromAPI(
            ::showDataLocally,
            {
                context?.let { context -> showDevices(context, it) }
            },
            {
                isErrorVerified = true
                onFinally()
            },
            {
                showLocationSoftPermissionScreen(it)
            },
            preventShowDevices,
            isLocationPermissionAllowed()
        )
    }

    /**
     * Example: updates every 10 s, but no more often than every 5 s if other apps request faster
     * fixes.
     */
    private fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            interval = UPDATE_TIME_IN_MILLISECONDS
            fastestInterval = FASTEST_UPDATE_TIME_IN_MILLISECONDS
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * All three conditions must hold. For example, permission granted with location mode on but no
     * stored coordinate gives false, so the device fetch runs first. A detached fragment also
     * gives false.
     */
    private fun isWaitingForGPS() =
        activity?.let { context ->
            val hasPermission = context.hasLocationPermission()
            val locationModeOn = context.isLocationModeOn()
            val hasLatLng = LatLngRepository.hasLatLng()

            hasPermission && locationModeOn && hasLatLng
        } ?: false

    /**
     * The bundle keys are prefixed with the class name so they stay apart from other keys in the
     * same instance state.
     */
    companion object {
        private const val TAG = "[MAF]"

        private const val OUTDOOR_DEVICE_INDEX = "MyAirFragment.OUTDOOR_DEVICE_INDEX"
        private const val INDOOR_DEVICE_INDEX = "MyAirFragment.INDOOR_DEVICE_INDEX"
        private const val FILTER_DEVICE_INDEX = "MyAirFragment.FILTER_DEVICE_INDEX"

        private const val DEFAULT_DEVICE_INDEX = 0

        private const val UPDATE_TIME_IN_MILLISECONDS = 10000L // 10 sec
        private const val FASTEST_UPDATE_TIME_IN_MILLISECONDS = UPDATE_TIME_IN_MILLISECONDS / 2 // 5 sec
    }
}
