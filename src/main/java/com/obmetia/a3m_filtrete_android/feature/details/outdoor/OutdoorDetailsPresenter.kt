/*
 * The presenter runs the outdoor device details screen. It first shows the matching device from
 * the cached device list, or fresher local data when that is recent enough, then refreshes the
 * device from the network and pushes its title, pollutants and readings to the view.
 * handleScreenUpdate stores the device, and handleStateChange switches the online or offline UI
 * only when the state differs from the last one seen. Graph, settings and removal actions all act
 * on the stored device and do nothing until one has loaded. After a removal the dashboard is
 * reloaded remotely, and the screen finishes only if that reload succeeds; every subscription
 * joins the inherited disposables.
 */
package com.obmetia.a3m_filtrete_android.feature.details.outdoor

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.DevicesManager
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorAirQualityDataValuesRequest
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.data.repository.PlacesRepository
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResourceFactory
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInMillisFromNow
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView
import com.obmetia.lib.analytics.events.OutdoorDetails
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Local data is used only while the whole hours between its last upload and now stay below this
 * value; see hasExceedTimeLimit.
 */
private const val REFRESH_PERIOD_IN_HOURS: Int = 1

/** AQ first, then the measured pollutants, as for indoor devices. */
private val OutdoorDevice.supportedPollutants get() = listOf(Pollutant.AQ) + pollutants.map { it.pollutant }

class OutdoorDetailsPresenter(
    private val view: OutdoorDetailsContract.View,
    private val locationId: String?,
    private val locationCoordinates: LocationCoordinates?,
    private val placesRepository: PlacesRepository,
    private val temperatureResourceFactory: TemperatureResourceFactory,
    private val devicesManager: DevicesManager,
    private val dashboardRepository: DashboardRepository,
    private val analyticsTrigger: AnalyticsTrigger,
    appPropertiesManager: AppPropertiesManager
) : DisposablePresenter(), OutdoorDetailsContract.Presenter {

    /**
     * Set only by handleScreenUpdate; while null, the action methods and updateView do nothing.
     */
    private var device: OutdoorDevice? = null

    /**
     * Starts null, so the first state handled always counts as a change and shows its online or
     * offline UI.
     */
    private var lastDeviceState: OutdoorDevice.State? = null

    /**
     * Loaded once at construction; construction throws IllegalArgumentException if the ranges are
     * missing.
     */
    private var airQualityRanges: AirQualityRanges = requireNotNull(appPropertiesManager.loadPollutantsRanges()) {
        "${AirQualityRanges::class.qualifiedName} should not be null"
    }

    /**
     * Any state other than DEFAULT, including having no device yet, counts as offline.
     */
    override fun isDeviceOnline() = device?.state == OutdoorDevice.State.DEFAULT

    override fun initPresenter(isNetworkAvailable: Boolean) {
        loadDevice()
    }

    override fun onSettingsAction() {
        device?.deviceId?.let {
            view.showSettingsScreen(it)
        }
    }

    override fun onInfoAction() {
        view.showInfoScreen()
    }

    override fun onTapAirQualityAction() {
        device?.let {
            // Online opens the graph preselected on AQ; offline logs the troubleshoot event and
            // shows the helper screen instead.
            if (isDeviceOnline()) {
                view.showGraphScreen(it, it.supportedPollutants, Pollutant.AQ)
            } else {
                analyticsTrigger.triggerEvent(OutdoorDetails.DeviceOfflineTroubleshoot())
                view.showOfflineHelperScreen()
            }
        }
    }

    /**
     * Picks the range table by short name; any other pollutant, or a value that fits no range,
     * gives null.
     */
    override fun getPollutantColor(pollutant: String, value: Int): String? {
        val rangeInfo = when(pollutant) {
            Pollutant.PM2_5.shortName -> airQualityRanges.pmTwoPointFiveRangeInfo
            Pollutant.PM10.shortName -> airQualityRanges.pmTenRangeInfo
            Pollutant.AQ.shortName -> airQualityRanges.airQualityIndexRangeInfo
            else -> null
        }
        return getColorFromRangeInfo(rangeInfo, value)
    }

    override fun onPollutantSelectedAction(pollutant: Pollutant) {
        device?.let {
            view.showGraphScreen(it, it.supportedPollutants, pollutant)
        }
    }

    override fun removeDevice() {
        device?.deviceId?.let { id ->
            view.showLoading()
            // Failures are handled in doOnError, and the empty error callback in subscribe keeps
            // RxJava from reporting them as undelivered errors.
            val disposable = placesRepository
                .remove(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Loading stays visible here; the dashboard reload either finishes the screen
                    // or hides the loading on failure.
                    loadDashboardDevicesRemotely()
                    analyticsTrigger.triggerEvent(OutdoorDetails.DeleteDevice())
                    analyticsTrigger.incrementNumberOfOutdoorFiltersDeletedProperty()
                }
                .doOnError {
                    view.hideLoading()
                    view.showSystemErrorDialog()
                    logError(throwable = it)
                }
                .subscribe({ }, { })
            addToDisposables(disposable)
        }
    }

    /**
     * On success the screen closes; on failure it stays open with loading hidden and no error
     * dialog.
     */
    private fun loadDashboardDevicesRemotely() {
        val disposable = dashboardRepository
            .loadRemotely(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                view.finish()
            }
            .doOnError {
                view.hideLoading()
                logError(throwable = it)
            }
            .subscribe({ }, { })
        addToDisposables(disposable)
    }

    private fun handleStateChange(device: OutdoorDevice) {
        val state = device.state
        // For example, DEFAULT followed by DEFAULT shows the online UI once but refreshes the
        // readings both times.
        val hasStateChanged = lastDeviceState != state
        lastDeviceState = state

        if (hasStateChanged) {
            when (state) {
                OutdoorDevice.State.DEFAULT -> {
                    view.hideOfflineHelperScreen()
                    view.showOnlineState()
                }
                OutdoorDevice.State.OFFLINE -> showOfflineStateAndTrackAnalytics()
                else -> {}
            }
        }
        // Humidity, temperature and AQ refresh only while online, so an offline device keeps its
        // previously shown readings.
        updateView(state == OutdoorDevice.State.DEFAULT)
    }

    private fun updateView(updateUi: Boolean) {
        device?.let { device ->
            if (updateUi) {
                with(view) {
                    showHeaderText(device.title, device.subtitle)
                    showHumidity(device.humidity)
                    showTemperature(temperatureResourceFactory.createResource(device.temperature))
                    updateAirQualityValue(device.aqiValue)
                    updatePollutants(device.pollutants)
                }
            }
        }
    }

    private fun showOfflineStateAndTrackAnalytics() {
        analyticsTrigger.triggerEvent(OutdoorDetails.DeviceOffline())
        view.showOfflineState()
    }

    /**
     * If there are no AQI ranges, the content is hidden. On the first load no device is stored
     * yet, so the updateView call here does nothing.
     */
    private fun loadRanges() {
        airQualityRanges.airQualityIndexRangeInfo?.measureRanges?.map {
            AirQualityIndexView.QualityRange(
                it.name,
                it.minValue.toFloat(),
                it.maxValue.toFloat(),
                it.startColor,
                it.endColor
            )
        }?.let { rangeList ->
            view.setupAirQualityRanges(rangeList)
            updateView(true)
        } ?: run {
            view.hideContent()
        }
    }

    private fun loadDevice() {
        val cachedDevice = devicesManager.loadCachedOutdoorDevices().firstOrNull { it.deviceId == locationId }
        loadRanges()
        cachedDevice?.let {
            if (it.isCurrentLocation) {
                view.handleCurrentLocation()
            }
            // Example: the list says the last upload was at 10:00, and local data uploaded at
            // 10:30 arrived twenty minutes ago, so the local data is shown and no network call is
            // made.
            val localDevice = loadDevicesLocal()
            val localLastUpload = localDevice?.lastUpload
            // Cached local data is used only while it is recent and not older than the device list data
            if (localDevice != null && localLastUpload != null &&
                !hasExceedTimeLimit(localLastUpload) && !isOlder(it.lastUpload, localLastUpload)) {
                handleScreenUpdate(localDevice)
                return
            }
            handleScreenUpdate(it)
        }
        // Reached when no cached device matched or the local data was rejected; a cached device
        // stays visible until the remote result replaces it.
        loadDevicesRemotely()
    }

    private fun loadDevicesLocal(): OutdoorDevice? {
        return placesRepository.loadLocally(createOutdoorRequest())
    }

    private fun loadDevicesRemotely() {
        val disposable = placesRepository
            .loadRemotely(createOutdoorRequest(), airQualityRanges)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                handleScreenUpdate(it)
            }
            .doOnError { e ->
                logError(throwable = e)
            }
            .subscribe({ }, { })

        addToDisposables(disposable)
    }

    private fun createOutdoorRequest(): OutdoorAirQualityDataValuesRequest {
        // Without a locationId, both coordinates must be present or IllegalArgumentException is
        // thrown. The view is told to handle the current location on every call, so this can
        // happen twice per load.
        return locationId?.let { OutdoorAirQualityDataValuesRequest.ByLocationId(it) } ?: run {
            view.handleCurrentLocation()
            OutdoorAirQualityDataValuesRequest.ByCoordinates(
                requireNotNull(locationCoordinates?.latitude) { "${Double::class.qualifiedName} should not be null" },
                requireNotNull(locationCoordinates?.longitude) { "${Double::class.qualifiedName} should not be null" }
            )
        }
    }

    private fun getColorFromRangeInfo(range: RangeInfo?, value: Int): String? {
        // Returns the start color of the first range that fits, so earlier ranges win where ranges
        // overlap.
        return range?.measureRanges?.firstOrNull { it.fits(value) }?.startColor
    }

    private fun handleScreenUpdate(device: OutdoorDevice) {
        this.device = device
        with(view) {
            showHeaderText(device.title, device.subtitle)
            // Header and pollutants update in any state; the remaining readings depend on
            // handleStateChange.
            updatePollutants(device.pollutants)
        }
        handleStateChange(device)
    }

    private fun hasExceedTimeLimit(date: Date): Boolean {
        // toHours truncates, so a 59-minute gap gives 0 and stays within the limit, while 60
        // minutes gives 1 and exceeds it.
        return TimeUnit.MILLISECONDS.toHours(date.time.diffInMillisFromNow()) >= REFRESH_PERIOD_IN_HOURS
    }

    private fun isOlder(date: Date?, lastUpload: Date): Boolean {
        // True when the list date is missing or later than the local upload; equal dates count as
        // not older.
        return  date == null || date.compareTo(lastUpload) > 0
    }
}
