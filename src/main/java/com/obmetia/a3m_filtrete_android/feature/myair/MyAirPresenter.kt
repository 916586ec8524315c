/*
 * Drives the My Air dashboard screen. It loads the user's devices in four groups (air purifiers,
 * indoor, outdoor and filters), keeps them in lists and pushes them to the view, deciding which
 * sections, card counters and empty states to show. `loadData` starts the chain: app properties
 * are fetched first if they are not stored locally, then `loadDevices` shows cached devices, and
 * after that attempt succeeds or fails `loadUpdatedDevices` fetches fresh ones from the server.
 * Adapter `bindTo` and `bindFilter` calls and scroll callbacks read the same lists, so they
 * reflect whatever was last pushed through `updateViewWith`. Alongside this it runs air purifier
 * update streams, a one-minute sensor status timer, a Bluetooth observer, the rating prompt and
 * analytics.
 */
package com.obmetia.a3m_filtrete_android.feature.myair

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.AppLifecycleObserverContract
import com.obmetia.a3m_filtrete_android.data.cache.BadgeCount
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.factory.Devices
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesWithDataGap
import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTrigger
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManager
import com.obmetia.a3m_filtrete_android.feature.datagap.DataGapPreferences
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProvider
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.update
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.AirPurifierDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.IndoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.adapter.OutdoorDeviceAdapterContract
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SpeckDevice
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProvider
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.user_rating.domain.UserRatingDisplayManager
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.utils.extensions.isNetworkException
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.obmetia.lib.utils.extensions.parseColorIntSafely

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The four selected positions are mutable constructor values; the scroll callbacks overwrite them,
 * and the section updates use them for the 1-based "current of total" card counters.
 */
class MyAirPresenter(
    private val view: MyAirContract.View,
    override var selectedAirPurifierDevicePosition: Int,
    override var selectedIndoorDevicePosition: Int,
    override var selectedFilterDevicePosition: Int,
    override var selectedOutdoorDevicePosition: Int,
    userPreferences: UserPreferences,
    private val dataGapPreferences: DataGapPreferences,
    private val sensorStatusProvider: SensorStatusProvider,
    private val devicesManager: DevicesManager,
    private val alertsManager: AlertsManager,
    private val bluetoothProvider: BluetoothProvider,
    private val propertiesRepository: PropertiesRepository,
    private val analyticsTrigger: AnalyticsTrigger,
    private val rapUpdatesTrigger: RapUpdatesTrigger,
    private val selectedDeviceCache: SelectedDeviceCache,
    private val appLifecycleObserverContract: AppLifecycleObserverContract,
    private val rapController: RapController,
    private val appPropertiesManager: AppPropertiesManager,
    private val filterLifeManager: FilterLifeManager,
    private val userRatingDisplayManager: UserRatingDisplayManager,
    private val userRatingEventTracker: UserRatingEventTracker
) : DisposablePresenter(), MyAirContract.Presenter, MyAirContract.AdapterPresenter {

    override var shouldAnimateIndoorChanges = false
    override var shouldAnimateAirPurifierChanges = false
    override var shouldAnimateOutdoorChanges = false

    /**
     * Read once when the presenter is built, so later changes to the preference are not seen;
     * `startRapUpdatesHandling` uses it to decide whether to start the `rapController` update
     * process.
     */
    private val hasJustLoggedIn = userPreferences.hasJustLoggedIn

    /**
     * Holds the one-minute status timer so `startConnectionStatusUpdater` can tell whether a live
     * timer already exists before starting another.
     */
    private var sensorConnection: Disposable? = null
    /**
     * Kept apart from the shared disposables so `receiveRapDeviceUpdates` can replace only this
     * subscription; `onDispose` releases it explicitly.
     */
    private var rapUpdatesDisposable: Disposable? = null

    /**
     * Mutable because incoming RAP updates are applied to this list in place by the `update`
     * extension before the section is redrawn.
     */
    private var airPurifierDevices: MutableList<AirPurifierDevice> = mutableListOf()
    private var indoorDevices: List<IndoorDevice> = emptyList()
    private var filterDevices: List<FilterDevice> = emptyList()
    private var outdoorDevices: List<OutdoorDevice> = emptyList()
    /**
     * True while the cached devices are on screen; `finallyHideLoadingState` passes its negation
     * to `hideLoadingState`.
     */
    private var loadedFromCache = false
    /**
     * Set only once a server response has been handled, and gates the rating prompt in
     * `checkAppRatingAvailability`.
     */
    private var loadedDevices = false

    /**
     * Start time of the current screen view in milliseconds, or null when no view is being timed.
     */
    private var analyticsTimestamp: Long? = null

    /**
     * Lazy, so each flag is read on first use and then stays fixed for the life of the presenter.
     */
    private val isRapEnabled by lazy { appPropertiesManager.isFeatureAvailable(FeatureFlag.Feature.SRAP) }
    private val isPurpleAirEnabled by lazy { appPropertiesManager.isFeatureAvailable(FeatureFlag.Feature.PURPLE_AIR) }

    override fun onDispose() {
        super.onDispose()
        rapUpdatesDisposable?.dispose()
    }

    /**
     * The stored start time is read and cleared first, so each start is reported at most once. A
     * call with true (re)starts the timer. A call with false sends a MY_AIR screen view with the
     * value `diffInSecondsFromNow` gives for the start time, and counts a page view. A second
     * false call in a row sends nothing.
     */
    override fun triggerScreenViewEvent(startTimer: Boolean) {
        val analyticsTimestamp = analyticsTimestamp
        this.analyticsTimestamp = null

        if (startTimer) {
            this.analyticsTimestamp = Date().time
        } else if (analyticsTimestamp != null) {
            analyticsTrigger.triggerEvent(
                ScreenPage.ScreenView(ScreenNamePropertyValues.MY_AIR, analyticsTimestamp.diffInSecondsFromNow())
            )
            analyticsTrigger.peoplePropertiesIncrementPageView()
        }
    }

    /**
     * The view is refreshed right after registering so the filter cards show the current status
     * without waiting for a change callback.
     */
    override fun registerSensorStatusChangeListener() {
        sensorStatusProvider.registerSensorStatusChangeListener(this)
        view.updateFilterCardsWithSensorStatus()
    }

    override fun unregisterSensorStatusChangeListener() {
        sensorStatusProvider.unregisterSensorStatusChangeListener()
    }

    /**
     * Only one timer runs at a time; a new one starts when none exists or the previous one was
     * disposed, for example by the `dispose()` in `loadData`. The first tick comes one minute
     * after subscribing.
     */
    override fun startConnectionStatusUpdater() {
        val sensorConnection = sensorConnection
        if (sensorConnection == null || sensorConnection.isDisposed) {
            Observable
                .interval(1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.updateFilterCardsWithSensorStatus()
                }
                .addToDisposables()
                .apply {
                    // The disposable is kept in `sensorConnection` as well as in the shared set so
                    // the null/disposed check above can see it.
                    this@MyAirPresenter.sensorConnection = this
                }
        }
    }

    /**
     * Does nothing until server devices have been handled. The rating check runs on the io
     * scheduler and the dialog opens on the main thread, only when `canRate` is true.
     */
    override fun checkAppRatingAvailability() {
        if (loadedDevices) {
            userRatingDisplayManager.canStartUserRatingFlow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ canRate ->
                    if (canRate) {
                        view.showUserRatingDialog()
                    }
                }, { logTerribleError(it) })
                .addToDisposables()
        }
    }

    /**
     * First stage of device loading: it shows locally stored devices at once, and the server
     * refresh follows from the terminate hook below.
     */
    override fun loadDevices() {
        log("Loading devices from cache")
        devicesManager.loadDevicesLocally()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterSuccess {
                // `doAfterSuccess` runs after the subscriber's success block, so
                // `airPurifierDevices` has already been filled by `showOnView` when
                // `startRapUpdatesHandling` checks it.
                startRapUpdatesHandling()
            }
            .doAfterTerminate {
                // Runs after either success or error, so the server load follows the cache attempt
                // whatever its outcome.
                loadUpdatedDevices()
            }
            .subscribe({ devices ->
                view.hideLoadingState()
                loadedFromCache = true
                showOnView(devices)
                // Passing false keeps the selected device cached, so the later server load can
                // scroll to it again before clearing it.
                scrollToSelectedPosition(devices, false)

            }, { error ->
                loadedFromCache = false
                // On a cache error the lists and empty states are cleared and the loading state is
                // shown. An empty cache is an expected case (for example, nothing stored yet) and
                // is not logged as an error.
                clearView()
                view.showLoadingState()
                if (error !is DashboardRepository.CacheIsEmptyException) logTerribleError(error)
            })
            .addToDisposables()
    }

    /**
     * Second stage: fetches the dashboard (after capturing location), builds devices plus data gap
     * info on io, and hands the result to `handleDevicesResponse` on the main thread.
     */
    private fun loadUpdatedDevices() {
        log("Loading devices from server")
        devicesManager.captureLocationAndLoadDevicesRemotely()
            .doOnSuccess {
                onLoadDashboard(it)
            }
            .observeOn(Schedulers.io())
            .flatMap { dashboardResponse -> devicesManager.createDevicesWithDataGap(dashboardResponse) }
            .retry(2)
            .observeOn(AndroidSchedulers.mainThread())
            .finallyHideLoadingState()
            .doAfterSuccess {
                startRapUpdatesHandling()
            }
            .doOnDispose {
                // When the request is cancelled, for example by `dispose()` in `loadData`, the
                // remembered selected device is discarded.
                selectedDeviceCache.deleteDefault()
            }
            .subscribe(::handleDevicesResponse, ::handleDevicesUpdateError)
            .addToDisposables()
    }

    private fun onLoadDashboard(response: DashboardResponse) {
        saveBadgesLocally(response.badgeCount)
        triggerDevicesInAccountAnalytics(response)
    }

    /**
     * Hides loading on success. `doFinally` also covers errors and disposal, but there it hides
     * loading only when cached devices exist, so a failed first load with no cache keeps the
     * loading state.
     */
    private fun Single<DevicesWithDataGap>.finallyHideLoadingState(): Single<DevicesWithDataGap> {
        return doOnSuccess { view.hideLoadingState(!loadedFromCache) }
            .doFinally {
                if (devicesManager.hasCachedDevices) {
                    view.hideLoadingState(!loadedFromCache)
                }
            }
    }

    /**
     * Finds the first device whose id matches the cached selection, in the list for its type. The
     * `Indoor` type maps to the air purifier list. For example, with `rapList` ids [a, b, c] and a
     * selected `Indoor` device b, the index is 1 and the purifier list scrolls to 1. A missing
     * selection, no match or any other type scrolls nothing.
     */
    private fun scrollToSelectedPosition(devices: Devices, clearSelection: Boolean) {
        val selectedDevice = selectedDeviceCache.getDefault()
        val selectedDeviceId = selectedDevice?.id
        val selectedDeviceType = selectedDevice?.deviceType
        var index = -1
        if (selectedDeviceType is DeviceType.Indoor) {
            devices.rapList.forEachIndexed { position, airPurifier ->
                if (index < 0 && airPurifier.deviceId == selectedDeviceId) {
                    index = position
                }
            }
            if (index >= 0) view.scrollRapRecyclerViewToPosition(index)
        } else if (selectedDeviceType is DeviceType.Outdoor) {
            devices.outdoorList.forEachIndexed { position, outdoor ->
                if (index < 0 && outdoor.deviceId == selectedDeviceId) {
                    index = position
                }
            }
            if (index >= 0) view.scrollOutdoorRecyclerViewToPosition(index)
        } else if (selectedDeviceType is DeviceType.Filter) {
            devices.filterList.forEachIndexed { position, filter ->
                if (index < 0 && filter.deviceId == selectedDeviceId) {
                    index = position
                }
            }
            if (index >= 0) view.scrollFilterRecyclerViewToPosition(index)
        }
        if (clearSelection) selectedDeviceCache.deleteDefault()
    }

    /**
     * Counts devices per kind from the raw response and reports them as account properties; filter
     * types are compared with the enum `value` strings.
     */
    private fun triggerDevicesInAccountAnalytics(response: DashboardResponse) {
        val countRap = response.indoorDeviceList.count { it.isRap }
        val countPurpleAir = response.indoorDeviceList.count { it.isPurpleAir }
        val countOutdoor = response.outdoorDeviceList.size
        val countSensor = response.filterList.count { it.filterType == FilterType.SENSOR.value }
        val barcodeFilters = response.filterList.filter { it.filterType == FilterType.BARCODE.value }
        // Barcode filters whose `barcodeFilterValue` is null fall into neither RAP count.
        val countBarcodeRapDisabled = barcodeFilters.count { it.barcodeFilterValue?.rapEnabled == false }
        val countBarcodeRapEnabled = barcodeFilters.count { it.barcodeFilterValue?.rapEnabled == true }
        analyticsTrigger.updateNumberOfIndoorsInAccount(countPurpleAir, countRap)
        analyticsTrigger.updateNumberOfOutdoorsInAccount(countOutdoor)
        analyticsTrigger.updateNumberOfFilterDevicesProperties(countSensor, countBarcodeRapDisabled, countBarcodeRapEnabled)
    }

    /**
     * Counts purifiers per model. Among purifiers without a property, it also splits them by the
     * `isFromFfs` flag.
     */
    private fun triggerSrapModelsInAccountAnalytics(srapList: List<AirPurifierDevice>) {
        val countTower = srapList.count { it.model == RapModel.TOWER }
        val countConsole = srapList.count { it.model == RapModel.CONSOLE }

        val srapWithoutProperty = srapList.filter { !it.hasProperty }
        val countFromFfs = srapWithoutProperty.count { it.isFromFfs }
        val countNotFromFfs = srapWithoutProperty.count { !it.isFromFfs }

        analyticsTrigger.updateNumberOfSrapModelInAccount(countTower, countConsole)
        analyticsTrigger.updateNumberOfSrapWithoutPropertyInAccount(countFromFfs, countNotFromFfs)
    }

    /**
     * `loadedDevices` is set even when a data gap is shown. In that case `showOnView` is skipped,
     * so the view and lists keep the cached devices, and the share location check reads those
     * stored filters. The scroll uses the response devices and then clears the cached selection.
     */
    private fun handleDevicesResponse(devicesWithDataGap: DevicesWithDataGap) {
        view.updateWidgets()
        triggerSrapModelsInAccountAnalytics(devicesWithDataGap.devices.rapList)
        loadedDevices = true
        if (devicesWithDataGap.hasDataGap) {
            dataGapPreferences.registerDataGapDisplayed()
            view.showDataGap(devicesWithDataGap.dataGapInDays)
        } else {
            showOnView(devicesWithDataGap.devices)
        }
        view.showShareLocationScreenIfNecessary(filterDevices.isNotEmpty())
        scrollToSelectedPosition(devicesWithDataGap.devices, true)
    }

    private fun handleDevicesUpdateError(throwable: Throwable) {
        logTerribleError(throwable)
        // The user sees the system error only when the failure is not a network exception and no
        // cached devices exist to fall back on.
        if (!throwable.isNetworkException() && !devicesManager.hasCachedDevices) {
            view.showSystemError()
        }
    }

    /**
     * Any earlier subscription is disposed first so only one update stream feeds the list.
     * `update` returns a result whose first component says whether anything changed, and the
     * section is redrawn only then.
     */
    private fun receiveRapDeviceUpdates() {
        rapUpdatesDisposable?.dispose()
        rapUpdatesDisposable = rapUpdatesTrigger.observeUpdates()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data ->
                val (wasUpdated) = airPurifierDevices.update(data)
                if (wasUpdated) {
                    updateAirPurifierSection()
                }
            }
            .doOnError { error -> logError(error) }
            .subscribe()
    }

    /**
     * Empty state logic runs after all four lists are stored because it reads those fields.
     */
    private fun showOnView(devices: Devices) {
        updateViewWith(devices.rapList, devices.indoorList, devices.outdoorList, devices.filterList)
        updateEmptyState()
    }

    /**
     * Empties every list and section but hides the empty state views rather than showing them,
     * since a load is still pending.
     */
    private fun clearView() {
        updateViewWith(emptyList(), emptyList(), emptyList(), emptyList())
        view.hideAllEmptyStates()
    }

    /**
     * Each field is assigned before its section update because the update reads the field. With
     * the RAP flag off, the purifier list and section are left as they were. With the PurpleAir
     * flag off, PurpleAir devices are removed from the indoor list.
     */
    private fun updateViewWith(
        rapDevices: List<AirPurifierDevice>,
        indoorDevices: List<IndoorDevice>,
        outdoorDevices: List<OutdoorDevice>,
        filterDevices: List<FilterDevice>
    ) {
        if (isRapEnabled) {
            this.airPurifierDevices = rapDevices.toMutableList()
            updateAirPurifierSection()
        }

        this.indoorDevices = if (!isPurpleAirEnabled) indoorDevices.filter { it.deviceType != IndoorDeviceType.PURPLE_AIR }
        else indoorDevices
        updateIndoorSection()

        this.outdoorDevices = outdoorDevices
        updateOutdoorSection()

        this.filterDevices = filterDevices
        updateFiltersSection()
    }

    /**
     * Only the indoor, outdoor and filter lists are counted; air purifiers are not. For example,
     * indoor empty, two outdoors and filters empty gives 2 and the single section state. With
     * exactly one empty: an empty indoor list with the RAP flag on shows "no indoors", an empty
     * filter list shows "no filters", and any other case leaves all empty states hidden.
     */
    private fun updateEmptyState() {
        val numberOfEmptySections = listOf(
            indoorDevices.isEmpty(),
            outdoorDevices.isEmpty(),
            filterDevices.isEmpty()
        ).count { it }

        view.hideAllEmptyStates()
        when (numberOfEmptySections) {
            3 -> {
                view.showEmptySectionsState()
            }
            2 -> {
                view.showSingleSectionState()
            }
            1 -> when {
                isRapEnabled && indoorDevices.isEmpty() -> view.showNoIndoorsSectionState()
                filterDevices.isEmpty() -> view.showNoFiltersSectionState()
            }
        }
    }

    /**
     * Maps each Bluetooth state change to a boolean: true only for CONNECTED.
     */
    override fun startBluetoothObserver() {
        bluetoothProvider.onBluetoothChangedObservable()
            .subscribe {
                view.updateBluetoothStatus(it == BluetoothProvider.BluetoothState.CONNECTED)
            }
            .addToDisposables()
    }

    /**
     * An id not in the current list is ignored. Purifiers without a property open property setup
     * instead of the details screen.
     */
    override fun onAirPurifierSelected(deviceId: String, serialNumber: String) {
        airPurifierDevices.firstOrNull { it.deviceId == deviceId }?.let { selectedAirPurifier ->
            if (selectedAirPurifier.hasProperty) {
                view.showAirPurifierDetailsScreen(deviceId, serialNumber)
            } else {
                view.showPropertySetup(deviceId, selectedAirPurifier.isFromFfs)
            }
        }
    }

    override fun onIndoorSelected(type: String, position: Int, deviceId: String, sensorId: String) {
        // Each detail screen visit is recorded as a rating event before navigating.
        userRatingEventTracker.track(CustomUserRatingEvent.DetailScreensVisited)
        view.showIndoorDetailsScreen(type, position, deviceId, sensorId)
    }

    override fun onOutdoorSelected(deviceId: String?, locationCoordinates: LocationCoordinates?) {
        userRatingEventTracker.track(CustomUserRatingEvent.DetailScreensVisited)
        view.showOutdoorDetailsScreen(deviceId, locationCoordinates)
    }

    override fun onFilterSelected(position: Int, filterDevice: FilterDevice) {
        userRatingEventTracker.track(CustomUserRatingEvent.DetailScreensVisited)
        view.showFilterDetailsScreen(position, filterDevice)
    }

    /**
     * This and the three section updates below share one rule. With 0 devices the section is
     * hidden, with 1 it is shown without a counter, and with more the counter shows the 1-based
     * position. For example, position 2 of 5 devices is shown as 3 of 5.
     */
    private fun updateAirPurifierSection() {
        with(view) {
            when (airPurifierDevices.size) {
                0 -> hideAirPurifierSection()
                1 -> {
                    showAirPurifierSection(false)
                    replaceAirPurifierDevicesOnList(airPurifierDevices)
                }
                else -> {
                    showAirPurifierSection(true)
                    replaceAirPurifierDevicesOnList(airPurifierDevices)
                    updateAirPurifierCardCount(selectedAirPurifierDevicePosition + 1, airPurifierDevices.size)
                }
            }
        }
    }

    private fun updateIndoorSection() {
        with(view) {
            when (indoorDevices.size) {
                0 -> hideIndoorSection()
                1 -> {
                    showIndoorSection(false)
                    replaceIndoorDevicesOnList(indoorDevices)
                }
                else -> {
                    showIndoorSection(true)
                    replaceIndoorDevicesOnList(indoorDevices)
                    updateIndoorCardCount(selectedIndoorDevicePosition + 1, indoorDevices.size)
                }
            }
        }
    }

    private fun updateOutdoorSection() {
        with(view) {
            when (outdoorDevices.size) {
                0 -> hideOutdoorSection()
                1 -> {
                    showOutdoorSection(false)
                    replaceOutdoorDevicesOnList(outdoorDevices)
                }
                else -> {
                    showOutdoorSection(true)
                    replaceOutdoorDevicesOnList(outdoorDevices)
                    updateOutdoorCardCount(selectedOutdoorDevicePosition + 1, outdoorDevices.size)
                }
            }
        }
    }

    /**
     * Filter sections also refresh the Bluetooth indicator from the current adapter state each
     * time they are redrawn.
     */
    private fun updateFiltersSection() {
        with(view) {
            when (filterDevices.size) {
                0 -> hideFiltersSection()
                1 -> {
                    showFiltersSection(false)
                    replaceFilterDevicesOnList(filterDevices)
                    updateBluetoothStatus(isBluetoothEnabled)
                }
                else -> {
                    showFiltersSection(true)
                    replaceFilterDevicesOnList(filterDevices)
                    updateBluetoothStatus(isBluetoothEnabled)
                    updateFilterCardCount(selectedFilterDevicePosition + 1, filterDevices.size)
                }
            }
        }
    }

    private fun saveBadgesLocally(badgeCount: Int) {
        alertsManager.registerBadgeCount(BadgeCount(badgeCount))
    }

    /**
     * Negative indices are ignored; otherwise the index becomes the stored selection and the
     * counter is updated 1-based. The three handlers below follow the same rule for their own
     * lists.
     */
    override fun onAirPurifierDeviceListScrolled(displayedItemIndex: Int) {
        val totalAirPurifierDevice = airPurifierDevices.size
        if (displayedItemIndex >= 0 && totalAirPurifierDevice >= displayedItemIndex) {
            selectedAirPurifierDevicePosition = displayedItemIndex
            view.updateAirPurifierCardCount(selectedAirPurifierDevicePosition + 1, airPurifierDevices.size)
        }
    }

    override fun onIndoorDeviceListScrolled(displayedItemIndex: Int) {
        val totalIndoorDevice = indoorDevices.size
        if (displayedItemIndex >= 0 && totalIndoorDevice >= displayedItemIndex) {
            selectedIndoorDevicePosition = displayedItemIndex
            view.updateIndoorCardCount(selectedIndoorDevicePosition + 1, indoorDevices.size)
        }
    }

    override fun onOutdoorDeviceListScrolled(displayedItemIndex: Int) {
        val totalOutdoorDevice = outdoorDevices.size
        if (displayedItemIndex >= 0 && totalOutdoorDevice >= displayedItemIndex) {
            selectedOutdoorDevicePosition = displayedItemIndex
            view.updateOutdoorCardCount(selectedOutdoorDevicePosition + 1, outdoorDevices.size)
        }
    }

    override fun onFilterDeviceListScrolled(displayedItemIndex: Int) {
        val totalFilterDevice = filterDevices.size
        if (displayedItemIndex >= 0 && totalFilterDevice >= displayedItemIndex) {
            selectedFilterDevicePosition = displayedItemIndex
            view.updateFilterCardCount(selectedFilterDevicePosition + 1, filterDevices.size)
        }
    }

    /**
     * Barcode filters use a life range from total and remaining days. Every other `FilterDevice`
     * must be a `SmartFilterDevice`, because it is cast and uses its lifetime percentage. The
     * barcode branch is converted with `toSingle()` so both branches share one type.
     */
    override fun bindFilter(filterDevice: FilterDevice, viewHolder: MyAirContract.AdapterViewHolder) {
        val single = if (filterDevice is BarcodeFilterDevice) {
            filterLifeManager.getFilterLifeRange(
                filterDevice.totalDays,
                filterDevice.remainingDays
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    viewHolder.updateFilterCard(
                        filterDevice,
                        it!!
                    )
                }
                .toSingle()
        } else {
            filterLifeManager.getSmartFilterLifeRange((filterDevice as SmartFilterDevice).lifetimePercentage)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    viewHolder.updateSmartCard(
                        filterDevice,
                        it!!
                    )
                }
        }

        // The subscription joins the shared disposables, so pending card updates are cancelled
        // when the presenter disposes them.
        single.subscribe().addToDisposables()
    }

    /**
     * Takes the newest sample, or a zero-value sample if none exist, and finds the first AQ range
     * that contains its value. If the pollutant ranges aren't loaded or no range fits, the holder
     * is not updated.
     */
    override fun bindTo(viewHolder: AirPurifierDeviceAdapterContract.ViewHolder, devicePosition: Int) {
        val airPurifierDevice = airPurifierDevices[devicePosition]
        val data = appPropertiesManager.loadPollutantRange(Pollutant.AQ)
        val lastSample = airPurifierDevice.airQualityIndexBucket.samples.lastOrNull() ?: emptySample
        val range = data?.measureRanges?.firstOrNull { it.fits(lastSample.dataValue) }

        if (data != null && range != null) {
            viewHolder.updateAirPurifierAirQualityIndexSection(
                (range.name),
                (lastSample.dataValue),
                (data.measureUnit),
                (range.startColor.parseColorIntSafely()),
                (range.endColor.parseColorIntSafely()),
                1f
            )
        }
    }

    /**
     * Speck devices are rated on PM2.5 and PurpleAir devices on AQ; any other indoor type returns
     * without touching the holder. The second color is the start color at 0.38 alpha, not the
     * range's end color.
     */
    override fun bindTo(viewHolder: IndoorDeviceAdapterContract.ViewHolder, devicePosition: Int) {
        val indoorDevice = indoorDevices[devicePosition]

        val (samples, data) = when (indoorDevice) {
            is SpeckDevice -> indoorDevice.pmTwoPointFiveBucket.samples to
                    appPropertiesManager.loadPollutantRange(Pollutant.PM2_5)
            is PurpleairDevice -> indoorDevice.airQualityIndexBucket.samples to
                    appPropertiesManager.loadPollutantRange(Pollutant.AQ)
            else -> null
        } ?: return

        val lastSample = samples.lastOrNull() ?: emptySample
        val range = data?.measureRanges?.firstOrNull { it.fits(lastSample.dataValue) }

        if (data != null && range != null) {
            viewHolder.updateIndoorAirQualityIndexSection(
                (range.name),
                (lastSample.dataValue),
                (data.measureUnit),
                (range.startColor.parseColorIntSafely()),
                (range.startColor.parseColorIntSafely(alpha = 0.38f)),
                1f
            )
        }
    }

    /**
     * Outdoor devices carry their own ranges and unit in the bucket instead of reading them from
     * app properties.
     */
    override fun bindTo(viewHolder: OutdoorDeviceAdapterContract.ViewHolder, devicePosition: Int) {
        val outdoorDevice = outdoorDevices[devicePosition]
        val lastSample = outdoorDevice.airQualityIndexBucket.samples.lastOrNull() ?: emptySample
        val range = outdoorDevice.airQualityIndexBucket.measureRanges.firstOrNull { it.fits(lastSample.dataValue) }

        if (range != null) {
            viewHolder.updateOutdoorAirQualityIndexSection(
                (range.name),
                (lastSample.dataValue),
                (outdoorDevice.airQualityIndexBucket.measureUnit),
                (range.startColor.parseColorIntSafely()),
                (range.endColor.parseColorIntSafely()),
                1f
            )
        }
    }

    /**
     * Runs on io and only logs success or failure; the loaded list is not used here, and the
     * subscription is not added to the shared disposables.
     */
    override fun loadPropertyList() {
        propertiesRepository
            .loadPropertiesList()
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                log("Properties loaded with success!")
            }
            .doOnError {
                logError(it)
            }
            .subscribe()
    }

    override fun loadData() {
        // Cancels running work first, including an in-flight server load, whose dispose hook then
        // drops the cached selection. Device loading starts only once app properties exist
        // locally.
        dispose()
        if (!appPropertiesManager.hasDataLocally) {
            loadAppProperties()
        } else {
            loadDevices()
        }
    }

    override fun loadAppProperties() {
        // On failure the system error is shown and devices are not loaded; only success continues
        // to `loadDevices`.
        appPropertiesManager.updateAppProperties()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoadingState() }
            .doOnError {
                view.showSystemError()
                logTerribleError(it)
            }
            .subscribe({
                loadDevices()
            }, {
                // Already shown and logged in doOnError above.
            })
            .addToDisposables()
    }

    override fun isCollectingData(deviceId: String): Boolean {
        // These status queries pass straight through to `sensorStatusProvider` for the adapters.
        return sensorStatusProvider.isCollectingData(deviceId)
    }

    override fun isSearchingSensorToCollectData(deviceId: String): Boolean {
        return sensorStatusProvider.isSearching(deviceId)
    }

    override fun isSearchTakingTooLong(deviceId: String): Boolean {
        return sensorStatusProvider.isSearchTakingTooLong(deviceId)
    }

    override fun isSearchTimedOut(deviceId: String): Boolean {
        return sensorStatusProvider.isSearchTimeOut(deviceId)
    }

    override fun isPullToRefreshValid(filterId: String): Boolean {
        return sensorStatusProvider.isPullToRefreshValid(filterId)
    }

    override fun onSensorStatusChanged(sensorId: String?) {
        // Restarts the status timer in case it was disposed, then refreshes the filter cards at
        // once.
        startConnectionStatusUpdater()
        view.updateFilterCardsWithSensorStatus()
    }

    /**
     * This runs after both the cache and the server load succeed. Each time, it needs purifiers
     * present and the app in the foreground, and it replaces the update subscription.
     * `initUpdatesProcess` runs only when the login flag was set at construction, so it can run on
     * both occasions.
     */
    private fun startRapUpdatesHandling() {
        if (airPurifierDevices.isNotEmpty() && appLifecycleObserverContract.state == AppLifecycleObserver.State.FOREGROUNDED) {
            if (hasJustLoggedIn) rapController.initUpdatesProcess()
            receiveRapDeviceUpdates()
        }
    }

    /**
     * A new sample dated now with value 0 is built on each access, so devices without samples are
     * rated against whichever range contains 0.
     */
    private val emptySample get() = DeviceDataSampleResponse(Date(), 0)
}
