/*
 * Registers a filter device with the backend in one of three ways: creating a known filter,
 * creating one after resolving a property location, or replacing an old filter. Each entry point
 * runs its work through saveCallAndRun with internet required and records the filter in
 * currentFilter. It then runs the network call on the io scheduler and handles the result on the
 * main thread, adding the subscription to the shared disposables. On success the dashboard cache,
 * selected device, preferences and sensor database are updated before the view is told setup is
 * complete. currentFilter stays shared state that later steps read: saving the sensor after
 * success and cleaning the token on exit.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.upload

import com.obmetia.a3m_filtrete_android.ble.sensor.SensorTokenCleaner
import com.obmetia.a3m_filtrete_android.data.api.FilterService
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDevice
import com.obmetia.a3m_filtrete_android.data.cache.SelectedDeviceCache
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorContentRepository
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * connectivityProvider and propertiesRepository are not kept here; they are only handed to
 * UploadDevicePresenter.
 */
class UploadFilterPresenter(
    private val view: UploadDeviceContract.View,
    val filterService: FilterService,
    private val dashboardCache: DashboardResponseCache,
    private val selectedDeviceCache: SelectedDeviceCache,
    private val analyticsTrigger: AnalyticsTrigger,
    private val tokenCleaner: SensorTokenCleaner,
    private val sensorDatabase: SensorDatabase,
    private val devicePreferences: DevicePreferences,
    connectivityProvider: ConnectivityProvider,
    propertiesRepository: PropertiesRepository
) :
    UploadDevicePresenter(view, connectivityProvider, propertiesRepository),
    UploadDeviceContract.FilterPresenter {

    /**
     * Null until a register or replace call receives a non-null filter; each such call overwrites
     * it before its request starts.
     */
    private var currentFilter: NewFilter? = null
    /**
     * Yields a MAC address only for SENSOR filters, so the token cleanup on exit is a no-op for
     * every other filter type.
     */
    private fun getSmartFilterMacAddress() =
        currentFilter?.takeIf {
            it.filterType == FilterType.SENSOR
        }?.sensor?.macAddress

    override fun registerKnownFilterDevice(
        newFilter: NewFilter?,
        checkFilterResponse: CheckFilterResponse?
    ) {
        saveCallAndRun(doesRequireInternet = true) {
            // A null filter makes the call do nothing: no request is sent and the view gets no
            // callback.
            if (newFilter != null) {
                currentFilter = newFilter
                val disposable = filterService
                    .createFilter(newFilter)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            cachePairedFilter(response, newFilter, checkFilterResponse)
                            // The dashboard cache is updated before completeSetup, which saves the
                            // sensor row and then notifies the view.
                            completeSetup(response)
                        },
                        { throwable -> handleError(throwable) }
                    )
                addToDisposables(disposable)
            }
        }
    }

    override fun registerNewFilterDevice(
        propertyData: PropertyData,
        newFilter: NewFilter?,
        checkFilterResponse: CheckFilterResponse?
    ) {
        saveCallAndRun(doesRequireInternet = true) {
            if (newFilter != null) {
                currentFilter = newFilter
                // The chain resolves the location, writes its id into the filter, creates or
                // reuses the filter, then refreshes the properties cache. An exception inside a
                // flatMap, such as a null locationId, reaches handleError.
                val disposable = handlePropertyLocation(propertyData)
                    .subscribeOn(Schedulers.io())
                    .flatMap { locationResponse ->
                        newFilter.location.id = locationResponse.locationId!!

                        // Reuse the filter created on a previous attempt, if any
                        val filterResponse = recoveryData.filterResponse
                        // doOnSuccess stores the response before the properties-cache step runs. A
                        // later attempt that fails after creation and comes back here finds the
                        // stored response and skips a second createFilter.
                        if (filterResponse != null)
                            Single.just(filterResponse)
                        else
                            filterService
                                .createFilter(newFilter)
                                .doOnSuccess { recoveryData.filterResponse = it }
                    }
                    .flatMap { response ->
                        updatePropertiesCacheFrom(response)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            cachePairedFilter(response, newFilter, checkFilterResponse)
                            completeSetup(response)
                        },
                        { throwable -> handleError(throwable) }
                    )
                addToDisposables(disposable)
            }
        }
    }

    override fun replaceFilterDevice(
        newFilter: NewFilter?,
        oldFilterId: String,
        checkFilterResponse: CheckFilterResponse?
    ) {
        saveCallAndRun(doesRequireInternet = true) {
            if (newFilter != null) {
                currentFilter = newFilter
                // On success, sensor content for the new filter's MAC and the old filter's sensor
                // row are removed before the dashboard entry is swapped.
                val disposable = filterService
                    .replaceFilter(newFilter, oldFilterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            SensorContentRepository().deleteContentBySensor(newFilter.sensor!!.macAddress)
                            sensorDatabase.deleteSensorData(oldFilterId)
                            cacheReplacementFilter(response, newFilter, checkFilterResponse, oldFilterId)
                            completeSetup(response)
                        },
                        { throwable -> handleError(throwable) }
                    )
                addToDisposables(disposable)
            }
        }
    }

    /**
     * Re-runs lastCall when it is set; if it is null, nothing happens.
     */
    override fun onTryAgain() {
        lastCall?.invoke()
    }

    /**
     * Clears the token only for sensor filters, then records the cancellation as coming from the
     * upload-error screen and closes the view.
     */
    override fun onExitSetupAction(deviceTypeName: DeviceTypeName?) {
        cleanSmartFilterTokenIfNecessary()
        analyticsTrigger.eventFilterPairingCanceled(AnalyticsEventsFilterPairingCancelledScreen.UPLOAD_ERROR)
        view.close()
    }

    private fun cachePairedFilter(
        response: FilterResponse?,
        filter: NewFilter?,
        preFilterStatus: CheckFilterResponse?
    ) {
        // Changes nothing unless the filter, the response and a cached dashboard are all non-null.
        if (filter != null) {
            val cachedDashboard = dashboardCache.get()
            response?.let {
                cachedDashboard?.apply {
                    val filterDevice = FilterDevice.fromUploadAction(filter, it, preFilterStatus, null)
                    // copy with list concatenation builds a new dashboard; the cached one is only
                    // replaced by the set call below.
                    val updated = copy(filterList = filterList + filterDevice)
                    devicePreferences.addNewFilter(filterId = filterDevice.filterId)
                    selectedDeviceCache.setDefault(SelectedDevice(DeviceType.Filter(), it.filterId))
                    dashboardCache.set(updated)
                }
            }
        }
    }

    private fun cleanSmartFilterTokenIfNecessary() {
        getSmartFilterMacAddress()?.let {
            tokenCleaner.clean(it)
        }
    }

    /**
     * saveSensor runs before the view is notified, so the sensor row exists when the completion
     * screen appears.
     */
    private fun completeSetup(filterResponse: FilterResponse) {
        saveSensor(filterResponse.filterId)
        view.showFilterSetupComplete(filterResponse)
    }

    private fun saveSensor(filterId: String) {
        val sensor = currentFilter?.sensor
        if (sensor != null) {
            // A row is written only when both the MAC address and the device token are non-blank.
            // Otherwise neither the database nor the preferences change.
            sensor.macAddress?.takeIf { it.isNotBlank() }?.let { macAddress ->
                sensor.sensorDeviceToken?.takeIf { it.isNotBlank() }?.let { token ->
                    sensorDatabase.insertOrUpdateSensorData(
                        SensorData(
                            id = filterId,
                            macAddress = macAddress,
                            deviceToken = token
                        )
                    )

                    // Reached only after a sensor row has been written, so hasSmartFilter is set
                    // only for filters with a usable sensor.
                    devicePreferences.registerFilterDevice(hasFilter = true, hasSmartFilter = true)
                }
            }
        }
    }

    /**
     * Swaps the old filter's dashboard entry for the new one in place, or appends it when the old
     * id is not in the list. For example, [A, B, C] with old id B becomes [A, N, C], while old id
     * Z gives [A, B, C, N].
     */
    private fun cacheReplacementFilter(
        filterResponse: FilterResponse,
        filter: NewFilter,
        preFilterStatus: CheckFilterResponse?,
        oldFilterId: String
    ) {
        val cachedDashboard = dashboardCache.get()
        cachedDashboard?.apply {
            // oldFilter is null when no entry matches, and the fallbacks below then leave location
            // and labels empty.
            val (oldFilter, index) = getOldFilterWithIndex(filterList, oldFilterId)
            // The replacement keeps the location and label of the filter it replaces
            val newFilter = FilterDevice.fromUploadAction(filter, filterResponse, preFilterStatus, oldFilter).copy(
                locationId = oldFilter?.locationId ?: "",
                locationLabel = oldFilter?.locationLabel ?: "",
                filterLabel = oldFilter?.filterLabel ?: ""
            )
            // The in-place branch keeps the list order and size. The append branch is taken only
            // when oldFilter is null, so the index is ignored there.
            val updated = copy(
                filterList = if (oldFilter != null) filterList.toMutableList().also { it[index] = newFilter }
                else filterList + newFilter
            )
            // The replacement becomes the default selected device, as in the pairing path.
            selectedDeviceCache.setDefault(SelectedDevice(DeviceType.Filter(), filterResponse.filterId))
            dashboardCache.set(updated)
        }
    }

    /**
     * Returns the first matching filter paired with the index of the last match. Ids [X, Y, Y]
     * with old id Y give the entry at index 1 paired with index 2.
     */
    private fun getOldFilterWithIndex(filterList: List<FilterDevice>, oldFilterId: String): Pair<FilterDevice?, Int> {
        var index = 0
        val list = filterList.mapIndexedNotNull { i, filterDevice ->
            val matches = filterDevice.filterId == oldFilterId
            if (matches) {
                index = i
            }
            if (matches) filterDevice else null
        }
        // With no match, the index stays 0 but the filter is null, which the caller treats as an
        // append.
        return Pair(list.firstOrNull(), index)
    }
}
