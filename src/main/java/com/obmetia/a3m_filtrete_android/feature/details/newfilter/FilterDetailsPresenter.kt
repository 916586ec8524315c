/*
 * Holds the state and logic behind the filter details screen for barcode filters, smart sensor
 * filters and indoor air purifier filters. loadDeviceData picks a path by device type: filters are
 * read from the cached device list, while purifier filters are fetched from the indoor repository
 * and reloaded when the app returns to the foreground. Every path feeds loadAndUpdateFilterLife,
 * which pushes the life ranges, the current range and the remaining life to the view. Actions that
 * can fail are stored through registerAsLastActionAndRun so the error dialog's retry can re-run
 * them, and Rx subscriptions are handed to addToDisposables.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.cache.UpdatedDeviceDataCache
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.IndoorAirQualityDeviceDataRepository
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.api.AmazonService
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.shared.DashboardCacheUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.FilterDeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInDays
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSecondsFromNow
import com.obmetia.a3m_filtrete_android.shared.extensions.rangeFor
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormattedString
import com.obmetia.a3m_filtrete_android.shared.extensions.truncateToDayOfYear
import com.obmetia.a3m_filtrete_android.shared.provider.BluetoothProvider
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.events.DeviceManagement
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.analytics.events.Filter
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import com.obmetia.lib.analytics.properties.AnalyticsProperties
import com.obmetia.lib.analytics.properties.ScreenNamePropertyValues
import com.obmetia.lib.analytics.properties.ToastTypePropertyValues
import com.obmetia.lib.analytics.properties.UserActionPropertyValues
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.obmetia.lib.utils.extensions.toDate
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Connection failures needed before any snackbar: the second failure shows try-again, and later
 * ones show additional assistance.
 */
private const val MAX_FAILURES_BEFORE_ERROR_ALERT = 2
/**
 * Smart and purifier filter life is a percentage out of this total.
 */
private const val FILTER_MAX_LIFE_PERCENT = 100
/**
 * Patterns for the displayed installed date: the CA region uses the year-first pattern and every
 * other region the short US one.
 */
private const val FILTER_REPLACED_DATE_FORMAT_US = "M/d/yy"
private const val FILTER_REPLACED_DATE_FORMAT_CA = "yyyy/MM/dd"

class FilterDetailsPresenter(
    internal val view: NewFilterDetailsContract.View,
    internal val deviceType: DeviceType,
    internal val productFamilyServiceApi: ProductFamilyService,
    private val updatedDeviceDataCache: UpdatedDeviceDataCache,
    private val appLifecycleObserver: AppLifecycleObserver,
    internal val analyticsTrigger: AnalyticsTrigger,
    private val devicesManager: DevicesManager,
    private val amazonService: AmazonService,
    private val filterLifeManager: FilterLifeManager,
    private val dashboardResponseCache: DashboardResponseCache,
    private val devicePreferences: DevicePreferences,
    internal val filterService: FilterService,
    internal val sensorDatabase: SensorDatabase,
    internal val sensorContentRepository: SensorContentRepository,
    internal val dashboardCacheUpdateHandler: DashboardCacheUpdateHandler,
    internal val cacheUpdateHandler: DashboardCacheUpdateHandler,
    private val bluetoothProvider: BluetoothProvider,
    private val indoorAirQualityDeviceDataRepository: IndoorAirQualityDeviceDataRepository,
    private val appPropertiesManager: AppPropertiesManager
) : DisposablePresenter(), NewFilterDetailsContract.Presenter {

    /**
     * Kinds of registered action; when the error dialog is cancelled, only LOAD_DATA closes the
     * screen.
     */
    enum class ActionType {
        LOAD_DATA, BUY_REPLACEMENT, DELETE, RENAME, EDIT_TIMER
    }

    companion object {
        /**
         * Lives in the companion object, so all presenter instances in the process share it: once
         * the automatic Bluetooth notice has shown, later screens skip it unless the call is
         * forced.
         */
        private var showBluetoothNotification: Boolean = true
    }

    /**
     * Set by loadDeviceData and replaced by the returned id after a rename; reading it before the
     * first load throws.
     */
    private lateinit var deviceId: String
    /**
     * Filled from the purifier response; onHowToReplaceAction does nothing while it is null.
     */
    private var rapModel: RapModel? = null
    /**
     * UPCs used for the retailer lookup; buy replacement does nothing while this is null.
     */
    private var filterUpcList: List<String>? = null
    private var filterLifeRange: FilterLifeRange? = null
    /**
     * Holds days for barcode filters and a percentage for smart and purifier filters;
     * filterLifeTotal holds the matching maximum.
     */
    private var filterLifeRemaining: Int = 0
    private var filterLifeTotal: Int = 0
    /**
     * Start time in milliseconds of the current screen-view period, or null when no period is
     * running.
     */
    private var analyticsTimestamp: Long? = null
    /**
     * Day options shown in the last edit-timer dialog; onFilterTimerSelected indexes into it, so
     * it must still hold that dialog's list.
     */
    private var replacementList: List<Int> = emptyList()
    /**
     * The counter and the flag are reset by startFailureCounters on each resume; the flag makes
     * the first threshold crossing show try-again and later crossings show additional assistance.
     */
    private var counterConnectionFailures: Int = 0
    private var hasAlreadyShownError: Boolean = false
    /**
     * Checked before the cached device list in getFilter.
     */
    private var filter: FilterDevice? = null

    /**
     * Closure and type of the last registered action; retryAction re-runs the closure with the
     * values it captured.
     */
    private var lastAction: (() -> Unit)? = null
    private var lastActionType: ActionType? = null

    /**
     * When set, a smart filter is treated as new and pull to refresh is enabled for it.
     */
    private var replaceResult: Boolean = false

    /**
     * The active foreground subscription, so only one is kept at a time.
     */
    private var appForegroundDisposable: Disposable? = null

    init {
        // Hides the Bluetooth notice when the provider's connected completable completes; errors
        // are only logged.
        addToDisposables(bluetoothProvider.onBluetoothConnectedCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.hideBluetoothNotification() }) { logError(it) })
    }

    override fun loadDeviceData(deviceId: String, filterLife: Int, replaceResult: Boolean) {
        // Registered as LOAD_DATA, so a retry repeats this load with the same arguments and
        // cancelling the error dialog closes the screen.
        registerAsLastActionAndRun(ActionType.LOAD_DATA) {
            this.replaceResult = replaceResult
            this.deviceId = deviceId

            // Pull to refresh starts off; only the smart filter path turns it back on.
            view.disablePullToRefresh()

            if (deviceType.isFilter) {
                loadFilterData()
            } else {
                // Purifier filters start from the life value passed in, so the view can draw
                // before the repository answers.
                this.filterLifeRemaining = filterLife

                loadRapFilterData()
                // Subscribes to app foreground events so the purifier data is refreshed when the
                // user returns to the app.
                listenAppForegroundedToTheScreen()
            }
        }
    }

    override fun onHowToReplaceAction() {
        // Does nothing until a purifier response has set rapModel; the analytics event reports the
        // current remaining life.
        rapModel?.let { model ->
            analyticsTrigger.triggerEvent(
                Filter
                        .ReplacementInstructions(
                                filterLifePercentage = filterLifeRemaining,
                                deviceType = DeviceTypeName.RAP
                        )
            )

            view.showHowToReplaceFilterScreen(model)
        }
    }

    override fun onBuyReplacementAction() {
        // Needs a UPC list, which either load path sets; the request itself is registered for
        // retry.
        filterUpcList?.let { upcList ->
            registerAsLastActionAndRun(ActionType.BUY_REPLACEMENT) {
                addToDisposables(
                    productFamilyServiceApi.getListOfFilterRetailers(upcList)
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .handleLoading()
                        .doOnSuccess { retailerListResponse ->
                            if (retailerListResponse.isSuccessful()) {
                                // Indoor devices report RAP as the origin with no device attached;
                                // filters report FILTER and pass the smart filter device, or null
                                // for barcode filters.
                                val analyticOrigin: AnalyticsBuyReplacementOriginProperties
                                val device: SmartFilterDevice?

                                if (deviceType.isIndoor) {
                                    analyticOrigin = AnalyticsBuyReplacementOriginProperties.RAP
                                    device = null

                                    triggerIndoorBuyReplacementAnalytics(true)
                                } else {
                                    analyticOrigin = AnalyticsBuyReplacementOriginProperties.FILTER
                                    triggerFilterBuyReplacementAnalytics(
                                        retailerListResponse.retailers
                                    )
                                    device = (getFilter() as? SmartFilterDevice)
                                }

                                view.showRetailersSheet(
                                    retailerListResponse.retailers,
                                    retailerListResponse.hasIncorrectUpc,
                                    device,
                                    analyticOrigin
                                )
                            } else {
                                // An unsuccessful response is handled like an error: indoor
                                // analytics record the failure and the error dialog is shown.
                                if (deviceType.isIndoor) {
                                    triggerIndoorBuyReplacementAnalytics(false)
                                }
                                handleError(Throwable())
                            }
                        }
                        .doOnError {
                            if (deviceType.isIndoor) {
                                triggerIndoorBuyReplacementAnalytics(false)
                            }
                            handleError(it)
                        }
                        .subscribe()
                )
            }
        }
    }

    override fun onAmazonManageAction() {
        // Trigger analytics
        analyticsTrigger.triggerEvent(
                Filter.DrsManage(
                        filterPercentage = filterLifeRemaining
                )
        )

        // When the response body is missing, the view receives an empty token and ignores it.
        addToDisposables(amazonService.getDRSAccessToken(deviceId)
                .subscribeOn(io())
                .observeOn(mainThread())
                .handleLoading()
                .subscribe({
                    view.showSuccessManageDRSAmazon(it.body()?.accessToken ?: "")
                }, {
                    handleError(it)
                }))
    }

    override fun onReplaceAction() {
        // Builds the replacement input from the cached filter: barcode filters go through their
        // BarcodeFilterData, while smart filters pass id, percentage, title and subtitle plus the
        // lifetime percentage. Without a filter nothing happens.
        getFilter()?.let {
            when (it) {
                is BarcodeFilterDevice -> view.showBarcodeFilterReplacementScreen(it.toBarcodeFilterData())
                is SmartFilterDevice -> view.showSmartFilterReplacementScreen(
                    SensorOldData(it.deviceId, it.percentage, true, it.title, it.subtitle),
                    it.lifetimePercentage)
            }
        }
    }

    override fun retryAction() {
        lastAction?.invoke()
    }

    override fun onSystemErrorCancelAction() {
        // Cancelling after a failed load leaves the screen, since it has nothing to show; failures
        // of the other actions keep it open.
        when(lastActionType) {
            ActionType.LOAD_DATA -> view.finish()
            ActionType.BUY_REPLACEMENT,
            ActionType.RENAME,
            ActionType.DELETE,
            ActionType.EDIT_TIMER,
            null -> {}
        }
    }

    override fun triggerScreenViewAnalyticsEvent(startTimer: Boolean) {
        // The timestamp is cleared before branching, so stopping without a running period, or
        // stopping twice, sends nothing. A start followed by a stop sends one screen view whose
        // length diffInSecondsFromNow computes from the start time.
        val previousTimeStamp = analyticsTimestamp
        analyticsTimestamp = null

        if (startTimer) {
            analyticsTimestamp = Date().time
        } else if (previousTimeStamp != null) {
            // Filter types report FILTERS as the screen name, purifier filters RAP_FILTER_DETAILS.
            val screenNameProperty = if (deviceType.isFilter) {
                ScreenNamePropertyValues.FILTERS
            } else {
                ScreenNamePropertyValues.RAP_FILTER_DETAILS
            }

            analyticsTrigger.triggerEvent(
                ScreenPage
                    .ScreenView(
                        screenName = screenNameProperty,
                        pageSessionLength = previousTimeStamp.diffInSecondsFromNow()
                    )
            )
        }
    }

    override fun onSettingsAction() {
        // Without a cached filter for deviceId, the error dialog is shown instead of settings.
        getFilter()?.let {
            view.showSettings(it)
        } ?: view.showError()
    }

    override fun onRenameSelected() {
        view.showRenameDialog(deviceId)
    }

    override fun onRenameFilter(newName: String) {
        // Shows loading directly instead of through handleLoading; doFinally hides it after
        // success, error or disposal.
        registerAsLastActionAndRun(ActionType.RENAME) {
            view.showLoading()

            addToDisposables(filterService.renameFilter(deviceId, newName)
                .subscribeOn(io())
                .observeOn(mainThread())
                .doFinally {
                    view.hideLoading()
                }
                .subscribe({ filterId ->
                    analyticsTrigger.triggerEvent(
                        DeviceManagement
                            .RoomNameChanged(roomName = newName, wasSuccessful = true,
                                deviceType = DeviceTypeName.FILTER)
                    )

                    // update the cache
                    cacheUpdateHandler.updateFilter(deviceId) { it.copy(filterId = filterId, filterLabel = newName) }
                    // The cache was updated under the old id just above, so deviceId changes only
                    // afterwards; later calls use the id returned by the rename.
                    deviceId = filterId

                    view.showRoomName(newName)
                }, {
                    analyticsTrigger.triggerEvent(
                        DeviceManagement
                            .RoomNameChanged(roomName = newName, wasSuccessful = false,
                                deviceType = DeviceTypeName.FILTER)
                    )

                    logError(it)
                    view.showError()
                })
            )
        }
    }

    override fun onRemoveAction() {
        // Registered as DELETE, so the error dialog's retry repeats the removal.
        registerAsLastActionAndRun(ActionType.DELETE) {
            getFilter()?.let {
                view.showLoading()

                // On completion, local sensor rows are deleted by device id and stored content by
                // MAC (smart filters only), then the dashboard cache entry is removed before the
                // screen closes. The view also shows an error if addToDisposables returns null.
                if (addToDisposables(
                        filterService
                            .removeFilter(it.deviceId)
                            .subscribeOn(io())
                            .observeOn(mainThread())
                            .doOnComplete {
                                // delete sensor data
                                val macAddress = (it as? SmartFilterDevice)?.macAddress
                                sensorDatabase.deleteSensorData(it.deviceId)
                                macAddress?.let { mac ->
                                    sensorContentRepository.deleteContentBySensor(mac)
                                }

                                // update the cache info
                                dashboardCacheUpdateHandler.removeDevice(it.deviceId,
                                    DashboardCacheUpdateHandler.DeviceType.FILTER)

                                // finish the flow
                                view.finish()
                            }
                            .doOnError {
                                view.showError()
                                logError(it)
                            }
                            .doFinally {
                                view.hideLoading()
                            }
                            .subscribe()
                    ) == null) {
                    view.showError()
                }
            } ?: run {
                // No cached filter for deviceId also ends in the error dialog.
                view.showError()
            }
        }
    }

    /**
     * Will set up the necessary counters and run-once flags.
     */
    override fun startFailureCounters() {
        counterConnectionFailures = 0
        hasAlreadyShownError = false
    }

    override fun onSensorConnectionFails() {
        // Example: the first failure only counts; the second shows try-again and sets the flag;
        // the third and later show additional assistance until startFailureCounters resets both.
        counterConnectionFailures++

        if (counterConnectionFailures >= MAX_FAILURES_BEFORE_ERROR_ALERT) {
            // Snackbars name the filter by its title, or use an empty name if the filter is not
            // cached.
            val message = getFilter()?.title ?: ""
            if (hasAlreadyShownError) {
                view.showAdditionalAssistanceSnackBar(message)
            } else {
                hasAlreadyShownError = true
                view.showTryAgainSnackBar(message)
            }
        }
    }

    override fun onTryAgainSnackBarDismissed(event: Int) {
        when (event) {
            // A timeout or replacement by another snackbar counts as no action and a swipe as
            // dismissed; other dismiss events are not reported.
            Snackbar.Callback.DISMISS_EVENT_TIMEOUT, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE -> {
                analyticsTrigger.eventPullToRefreshToast(
                    toastType = ToastTypePropertyValues.CONNECTION_ERROR,
                    userAction = UserActionPropertyValues.NO_ACTION)
            }
            Snackbar.Callback.DISMISS_EVENT_SWIPE -> {
                analyticsTrigger.eventPullToRefreshToast(
                    toastType = ToastTypePropertyValues.CONNECTION_ERROR,
                    userAction = UserActionPropertyValues.DISMISSED)
            }
        }
    }

    override fun onAdditionalAssistanceSnackBarDismissed(event: Int) {
        when (event) {
            // Same mapping as the try-again snackbar, but reported with the PROBLEM toast type.
            Snackbar.Callback.DISMISS_EVENT_TIMEOUT, Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE -> {
                analyticsTrigger.eventPullToRefreshToast(
                    toastType = ToastTypePropertyValues.PROBLEM,
                    userAction = UserActionPropertyValues.NO_ACTION)
            }
            Snackbar.Callback.DISMISS_EVENT_SWIPE -> {
                analyticsTrigger.eventPullToRefreshToast(
                    toastType = ToastTypePropertyValues.PROBLEM,
                    userAction = UserActionPropertyValues.DISMISSED)
            }
        }
    }

    override fun onAdditionalAssistanceSnackBarAction() {
        analyticsTrigger.eventPullToRefreshToast(
            toastType = ToastTypePropertyValues.PROBLEM,
            userAction = UserActionPropertyValues.TAPPED)

        // The tap is reported first, then the troubleshooting FAQ opens.
        view.showTroubleshootingFAQ()
    }

    override fun onBluetoothOfflineNotificationClick() {
        view.requestBluetoothPermission()
    }

    override fun checkBluetoothAndShowToastIfNeeded(forceNotification: Boolean) {
        // Shows only while Bluetooth is off, and then only if the shared flag still allows it or
        // the caller forces it; after showing, the flag is cleared for every presenter.
        if (!bluetoothProvider.isEnabled() && (showBluetoothNotification || forceNotification)) {
            view.showBluetoothOfflineNotification()
            showBluetoothNotification = false
        }
    }

    override fun onInfoAction() {
        getFilter()?.let { view.showInfoScreen(it) } ?: view.showError()
    }

    /**
     * Edit timer applies only to barcode filters; other filter types do nothing.
     */
    override fun onEditTimerAction() {
        (getFilter() as? BarcodeFilterDevice)?.let { filter ->
            val barcodeOptions = appPropertiesManager
                .loadBarcodeReplacementDays(filter.isDeepPleat, filter.isRapFilter)
                ?.sorted()
                ?: emptyList()

            // keep only options not earlier than the days elapsed since install
            val daysSinceInstall = Date().diffInDays(parseStringToDate(filter.installDate))

            // Example: sorted options [30, 60, 90], with diffInDays giving 40, keep [60, 90]; when
            // remainingDays is 0 or less, the list is empty.
            replacementList = barcodeOptions.filter {
                it >= daysSinceInstall && filter.remainingDays > 0
            }

            // Preselects the option closest to the current total days: with [60, 90] and totalDays
            // 90 that is 90, at index 1. An empty list gives 0, and indexOf then returns -1.
            val closestOption = replacementList.sorted()
                .minByOrNull { abs(filter.totalDays - it) } ?: 0

            // Deep pleat and purifier filters are labelled in months, other filters in days.
            view.showEditTimerDialog(
                timerOptions = replacementList,
                selectedTime = replacementList.indexOf(closestOption),
                isPeriodInMonths = filter.isDeepPleat || filter.isRapFilter)
        }
    }

    /**
     * Derives the new date from the install date and the chosen entry of replacementList, which
     * must still hold the list from the dialog.
     */
    override fun onFilterTimerSelected(index: Int) {
        (getFilter() as? BarcodeFilterDevice)?.let { filter ->
            val newDate = parseStringToDate(filter.installDate).truncateToDayOfYear(
                replacementList[index])
            // The date is sent and cached as yyyy-MM-dd in UTC, so the string does not depend on
            // the phone's time zone.
            val dateFormatUTC = SimpleDateFormat("yyyy-MM-dd", Locale.US ).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

            // Registered after the date is computed, so a retry resends the same date.
            registerAsLastActionAndRun(ActionType.EDIT_TIMER) {
                addToDisposables(
                    filterService
                        .changeReplacementDate(
                            filter.deviceId,
                            dateFormatUTC.format(newDate))
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .handleLoading()
                        .doOnSuccess {
                            cacheUpdateHandler.updateBarcodeDeviceReplacementValues(
                                filter.deviceId,
                                dateFormatUTC.format(newDate))

                            // Reloading with replaceResult true refreshes the screen from the
                            // updated cache, and it also re-registers LOAD_DATA as the last
                            // action.
                            loadDeviceData(filter.deviceId, replaceResult = true)
                        }
                        .doOnError { handleError(it) }
                        .subscribe()
                )
            }
        }
    }

    /**
     * Sets the purifier header and an empty recommended card, draws the life from the current
     * value, then fetches the purifier; foreground reloads pass animated false so the date appears
     * without fading in.
     */
    private fun loadRapFilterData(animated: Boolean = true) {
        view.showRapTitle()
        view.setupRecommendedFilter()

        loadSmartFilterLife()

        addToDisposables(
            indoorAirQualityDeviceDataRepository.loadSRAP(deviceId)
                .subscribeOn(io())
                .observeOn(mainThread())
                .handleLoading()
                .subscribe(
                    { filterDevice ->
                        handleSrapFilterResponse(filterDevice, animated)
                    },
                    { handleError(it) }
                )
        )
    }

    private fun handleSrapFilterResponse(rap: AirPurifierDevice, animated: Boolean) {
        // Purifier life is a percentage, so the total is fixed at 100 and the life ranges are
        // redrawn for the fresh value.
        filterLifeRemaining = rap.percentFilterLifeRemaining
        filterLifeTotal = FILTER_MAX_LIFE_PERCENT
        loadSmartFilterLife()

        rapModel = rap.model
        // Only UPC entries with a non-null upc are kept; a missing filter leaves the list null,
        // which turns buy replacement into a no-op.
        filterUpcList = rap.filter?.upcList?.mapNotNull { it.upc }

        // Writes the fresh life into the cached device data, if an entry exists, so that the cache
        // holds the latest value.
        updatedDeviceDataCache.getFromId(rap.deviceId)?.let {
            val updatedDeviceData = it.copy(
                properties = it.properties
                    ?.copy(filterLife = filterLifeRemaining)
            )

            updatedDeviceDataCache.setWithId(rap.deviceId, updatedDeviceData)
        }

        // View fields are filled only when the response has a filter; without a reset timestamp,
        // the date is hidden.
        rap.filter?.let { filter ->
            view.updateFilterLifeRemaining(rap.percentFilterLifeRemaining, filterLifeTotal,
                isLifeMeasuredInDays = false)
            view.setupRecommendedFilter(filter.filterModel, filter.mpr, filter.size, filter.imageUrl)
            view.showRoomName(rap.roomName)

            filter.lastResetTimestamp?.let {
                setInstalledDate(it, animated)
            } ?: view.hideInstalledDate()
        }
    }

    private fun listenAppForegroundedToTheScreen() {
        // Keeps a single foreground subscription: returns while one is still active, and
        // subscribes again only when none exists or the previous one was disposed.
        if (appForegroundDisposable?.isDisposed == false) return
        val disposable = appLifecycleObserver.observeChanges()
                .filter { it == AppLifecycleObserver.State.FOREGROUNDED }
                .doOnNext {
                    loadRapFilterData(animated = false)
                }
                .subscribe()
        appForegroundDisposable = disposable
        addToDisposables(
            disposable
        )
    }

    private fun loadFilterData() {
        try {
            // Reads the filter from the cache; a miss shows the error dialog, and a
            // NullPointerException while filling the view is logged and shown as an error too.
            getFilter()?.let { data ->
                view.showRoomName(data.title)
                // A filter carries a single UPC.
                filterUpcList = listOf(data.upc)

                when (data) {
                    is BarcodeFilterDevice -> {
                        view.setupFilterType(data.filterModel, data.mpr, data.size, false, false)
                        setInstalledDate(data.installDate, false)

                        // Barcode life is measured in days, so remaining and total days drive the
                        // ranges.
                        filterLifeRemaining = data.remainingDays
                        filterLifeTotal = data.totalDays
                        loadFilterLife()

                        view.showFilterTitle(data.isRapFilter)
                    }
                    is SmartFilterDevice -> {
                        view.setupFilterType(data.filterName, data.filterMpr, data.size, data.drsActive, true)

                        // Check if this filter has been recently added and, if necessary,
                        // enabling the pull to refresh data for the first time
                        val newFilter = if(!replaceResult) {
                            // Outside a replacement result, this preferences call decides whether
                            // pull to refresh starts automatically for this filter.
                            devicePreferences.consumeNewFilterSeen(deviceId)
                        } else {
                            true
                        }

                        view.enablePullToRefresh(data.filterId, data.lastDataUpdate, newFilter)
                        setInstalledDate(data.installDate, false)

                        filterLifeRemaining = data.lifetimePercentage
                        filterLifeTotal = FILTER_MAX_LIFE_PERCENT
                        loadSmartFilterLife()

                        view.showFilterTitle()

                        // Uses the default, so the Bluetooth notice appears only if the shared
                        // flag still allows it.
                        checkBluetoothAndShowToastIfNeeded()
                   }
                }
            } ?: view.showError()
        } catch (e: NullPointerException) {
            handleError(e)
        }
    }

    private fun setInstalledDate(time: String, animated: Boolean) {
        // Tries a UTC timestamp pattern first, then a date-only one; if both fail, the raw value
        // is logged and the view is left unchanged.
        val parsed = parseDate(time, "yyyy-MM-dd'T'HH:mm:ss'Z'")
                ?: parseDate(time, "yyyy-MM-dd")

        if (parsed != null) {
            view.setInstalledDate(parsed.toFormattedString(getDateFormatByRegion()), animated)
        } else {
            logTerribleError("Non-parsable date: $time")
        }
    }

    /**
     * Tries to parse a provided date. If the format does not work,
     * will return null.
     */
    private fun parseDate(time: String, format: String) =
            try {
                // A ParseException from toDate becomes null, so callers can chain formats with the
                // elvis operator.
                time.toDate(format)
            } catch (exception: ParseException) {
                null
            }

    private fun getDateFormatByRegion(): String {
        // The CA region uses [yyyy/MM/dd], all other regions use [M/d/yy]
        return if (SupportedLocales.retrieveDeviceRegion() == SupportedLocales.Region.CA) FILTER_REPLACED_DATE_FORMAT_CA else FILTER_REPLACED_DATE_FORMAT_US
    }

    internal fun triggerIndoorBuyReplacementAnalytics(wasSuccessful: Boolean) {
        analyticsTrigger.triggerEvent(
            Filter
                .BuyReplacementIndoor(
                    filterLifePercentage = filterLifeRemaining,
                    deviceType = DeviceTypeName.RAP,
                    wasSuccessful = wasSuccessful
                )
        )
    }

    internal fun triggerFilterBuyReplacementAnalytics(retailers: List<Retailer>) {
        // Each missing piece, from the cached dashboard down to the sensor or barcode value, ends
        // the method without sending an event.
        val dashboardResponse = dashboardResponseCache.get() ?: return
        val filterList = dashboardResponse.filterList ?: return
        val filterData = filterList.firstOrNull {
            it.filterId == getFilter()?.deviceId
        } ?: return

        // Sensor filters report the percentage stored in the cached data.
        if (filterData.filterType == FilterType.SENSOR.value) {
            val sensorFilterValue = filterData.sensorFilterValue ?: return

            with(sensorFilterValue) {
                analyticsTrigger.triggerEvent(
                    Filter
                        .BuyReplacementFilter(
                            filterFamily = familyName,
                            mpr = mpr,
                            upcs = listOf(upc),
                            size = getSize(),
                            filterModel = filterModel,
                            buyPressedStartScreen = AnalyticsProperties.BUY_PRESSED_FILTER_DETAILS_SCREEN_VALUE.propertyName,
                            retailers = retailers.toString(),
                            totalAvailable = retailers.count(),
                            filterPercentage = filterData.percentRemaining.toString(),
                            installDate = filterData.installDate))
            }
        } else {
            val barcodeFilterValue = filterData.barcodeFilterValue ?: return
            val filterLifeStats = FilterDeviceFactory.calculateRemainingDays(filterData)
            // Integer percentage of remaining over total days from calculateRemainingDays: 45 of
            // 90 gives 50, and 10 of 90 gives 11.
            val percentRemaining = (filterLifeStats.first * 100 / filterLifeStats.second)

            with(barcodeFilterValue) {
                analyticsTrigger.triggerEvent(
                    Filter
                        .BuyReplacementFilter(
                            filterFamily = familyName,
                            mpr = mpr,
                            upcs = listOf(upc),
                            size = length.orEmpty(),
                            filterModel = filterModel,
                            buyPressedStartScreen = AnalyticsProperties.BUY_PRESSED_FILTER_DETAILS_SCREEN_VALUE.propertyName,
                            retailers = retailers.toString(),
                            totalAvailable = retailers.count(),
                            filterPercentage = percentRemaining.toString(),
                            installDate = filterData.installDate))
            }
        }
    }

    private fun loadFilterLife() {
        // Barcode ranges are requested for the total days and measure life in days; toSingle
        // adapts the manager's result for loadAndUpdateFilterLife.
        loadAndUpdateFilterLife(
                filterLifeManager.getFilterLifeRangeList(filterLifeTotal).toSingle(),
                isLifeMeasuredInDays = true)
    }

    private fun loadSmartFilterLife() {
        // Smart and purifier ranges are requested for the remaining percentage.
        loadAndUpdateFilterLife(
                filterLifeManager.getSmartFilterLifeRangeList(filterLifeRemaining),
                isLifeMeasuredInDays = false)
    }

    internal fun handleError(throwable: Throwable) {
        logError(throwable)
        view.showError()
    }

    /**
     * Shows a loading view while the request runs.
     */
    private fun <T> Single<T>.handleLoading(): Single<T> {
        // Loading shows on subscribe and hides in doFinally, which runs after success, error or
        // disposal.
        return doOnSubscribe {
            view.showLoading()
        }.doFinally {
            view.hideLoading()
        }
    }

    /**
     * Calls method to load filter life range and sets up the proper filter life status accordingly.
     */
    private fun loadAndUpdateFilterLife(filterLifeRange: Single<List<FilterLifeRange>>,
                                        isLifeMeasuredInDays: Boolean) {
        addToDisposables(
                filterLifeRange
                        .observeOn(mainThread())
                        .doOnSuccess { range ->
                            view.setFilterLifeRanges(range)

                            // Picks the range that contains the remaining value; the buttons
                            // update only when one matches.
                            this.filterLifeRange = range.rangeFor(filterLifeRemaining)
                            this.filterLifeRange?.let {
                                view.updateFilterButtons(it)
                            }

                            view.updateFilterLifeRemaining(filterLifeRemaining, filterLifeTotal,
                                    isLifeMeasuredInDays)
                        }
                        .doOnError {
                            // Failures are only logged; the view keeps its previous life display.
                            filterLifeRange.logError(it)
                        }
                        .subscribe()
        )
    }

    private fun registerAsLastActionAndRun(type: ActionType, action: () -> Unit) {
        // Type and closure are stored before the action runs, so a failure inside it can already
        // be retried or cancelled correctly.
        lastActionType = type
        lastAction = action

        action()
    }

    private fun parseStringToDate(date: String): Date {
        // Falls back to the current date when neither pattern parses, so day counts then start
        // from now.
        return parseDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'")
                ?: parseDate(date, "yyyy-MM-dd")
                ?: Date()
    }

    internal fun getFilter(): FilterDevice? {
        // Returns the held filter if set, otherwise the cached filter whose deviceId matches, or
        // null when none does.
        return filter ?: devicesManager.loadCachedFilters().find { it.deviceId == deviceId }
    }
}
