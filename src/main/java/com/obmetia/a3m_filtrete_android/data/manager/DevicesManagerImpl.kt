/*
 * Turns the dashboard response into typed device lists and records in device preferences which
 * kinds of device the user has. Remote loading first picks a location, loads the dashboard with it
 * and stores sensor details for filters. createDevicesWithDataGap then checks user info to decide
 * whether to show the data-gap prompt and registers the devices it builds. The synchronous cached
 * accessors block on the local load and give an empty list when it fails.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.factory.Devices
import com.obmetia.a3m_filtrete_android.data.factory.DevicesFactory
import com.obmetia.a3m_filtrete_android.data.model.DashboardDataGap
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.feature.datagap.DataGapPreferences
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInDays
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class DevicesManagerImpl(
    private val devicesFactory: DevicesFactory,
    private val dashboardRepository: DashboardRepository,
    private val locationProvider: LocationProvider,
    private val dataGapPreferences: DataGapPreferences,
    private val devicePreferences: DevicePreferences,
    private val userInfoRepository: UserInfoRepository,
    private val sensorDatabase: SensorDatabase,
) : DevicesManager {

    /**
     * Only asks the repository whether local data exists; no devices are built or registered.
     */
    override val hasCachedDevices: Boolean
        get() = dashboardRepository.hasDataLocally()

    override fun loadCachedRaps(): List<AirPurifierDevice> {
        // orEmpty turns a missing or failed cache load into an empty list, so callers never get
        // null.
        return loadCachedDevices()?.rapList.orEmpty()
    }

    override fun loadCachedIndoors(): List<IndoorDevice> {
        return loadCachedDevices()?.indoorList.orEmpty()
    }

    override fun loadCachedOutdoorDevices(): List<OutdoorDevice> {
        return loadCachedDevices()?.outdoorList.orEmpty()
    }

    override fun loadCachedFilters(): List<FilterDevice> {
        return loadCachedDevices()?.filterList.orEmpty()
    }

    /**
     * Unlike the synchronous accessors, this path updates the device-kind flags in preferences
     * once the local load succeeds.
     */
    override fun loadDevicesLocally(): Single<Devices> {
        return loadCachedDevices(true)
    }

    override fun createDevicesWithDataGap(dashboardResponse: DashboardResponse): Single<DevicesWithDataGap> {
        return decorateWithDataGapInfo(dashboardResponse)
            .map {
                DevicesWithDataGap(
                    devices = devicesFactory.createDevices(it.dashboardResponse),
                    hasDataGap = it.shouldDisplayDataSoftAsk,
                    dataGapInDays = it.dataGapInDays
                )
            }
            .doOnSuccess {
                // Runs only on success, so a failed user-info lookup leaves the stored device-kind
                // flags unchanged.
                registerDevices(it.devices)
            }
    }

    override fun captureLocationAndLoadDevicesRemotely(): Single<DashboardResponse> {
        val locationSingle =
            if (locationProvider.hasForegroundLocationPermission) {
                // A last known location is used at once; locationSingle is subscribed to only when
                // there is none.
                locationProvider.lastKnownLocation?.let { location ->
                    Single.just(location)
                } ?: run {
                    locationProvider.locationSingle
                }
            } else {
                // This error reaches onErrorResumeNext in proceedToGetDashboardValues, so the
                // dashboard is still loaded, just without a location.
                Single.error(SecurityException("Missing location permission"))
            }

        // Location lookup and network loading both run on the io scheduler, off the calling
        // thread.
        return locationSingle
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .proceedToGetDashboardValues()
    }

    private fun loadCachedDevices(registerLoadedDevices: Boolean): Single<Devices> {
        return dashboardRepository.loadLocally()
            .map { dashboardResponse ->
                devicesFactory.createDevices(dashboardResponse)
            }
            .doOnSuccess {
                if (registerLoadedDevices) {
                    registerDevices(it)
                }
            }
    }

    private fun loadCachedDevices(): Devices? {
        return try {
            // blockingGet blocks the caller until the local load ends; any exception is logged and
            // becomes null.
            loadCachedDevices(false).blockingGet()
        } catch (e: Exception) {
            logError(e, "Error loading devices from cache")
            null
        }
    }

    @Suppress("MagicNumber")
    private fun decorateWithDataGapInfo(dashboardResponse: DashboardResponse): Single<DashboardDataGap> {
        return userInfoRepository.getUserInfo()
            .map { user ->
                val dataGapInDays = user.locationServiceSoftAskDetails.timeStamp?.run {
                    val currentDate = Date()
                    currentDate.diffInDays(this)
                } ?: 0L
                // All three checks must hold. For example, a 10-day gap against a threshold of 7
                // passes the second check. A default gap of 0 passes it only when the threshold is
                // 0 or less.
                val shouldDisplayDataSoftAsk =
                    user.shouldDisplayDataSoftAsk() && dataGapInDays >= dashboardResponse.dataGapThreshold && !dataGapPreferences.wasDataGapDisplayedMoreThan3TimesIn180Days()

                DashboardDataGap(
                    shouldDisplayDataSoftAsk,
                    dataGapInDays,
                    dashboardResponse
                )
            }
    }

    /**
     * Each flag is true only if its list is non-empty. The smart-filter flag is true only if at
     * least one filter is a SmartFilterDevice, so an empty filter list sets both filter flags
     * false.
     */
    private fun registerDevices(devices: Devices) {
        // Register Rap
        devicePreferences.registerRapDevice(devices.rapList.isNotEmpty())

        // Register Indoor
        devicePreferences.registerIndoorDevice(devices.indoorList.isNotEmpty())

        // Register Outdoor
        devicePreferences.registerOutdoorDevice(devices.outdoorList.isNotEmpty())

        // Register Filters
        devicePreferences.registerFilterDevice(
            hasFilter = devices.filterList.isNotEmpty(),
            hasSmartFilter = devices.filterList.any { it is SmartFilterDevice }
        )
    }

    private fun Single<LocationCoordinates>.proceedToGetDashboardValues(): Single<DashboardResponse> {
        // A failure from the location step or the location-based load falls back to a load with a
        // null location.
        return flatMap { location ->
            dashboardRepository.loadRemotely(location)
        }
            .onErrorResumeNext(dashboardRepository.loadRemotely(null))
            .doOnSuccess {
                // Only filters that have a sensorFilterValue are stored, each keyed by its
                // filterId. This happens on every successful response before the timeout applies.
                sensorDatabase.insertOrReplaceSensorDataList(
                    sensorDataList = it.filterList
                        .filter { filterDevice -> filterDevice.sensorFilterValue != null }
                        .map { sensorAwareFilter ->
                            SensorData(
                                id = sensorAwareFilter.filterId,
                                macAddress = sensorAwareFilter.sensorFilterValue?.macAddress ?: "",
                                deviceToken = sensorAwareFilter.sensorFilterValue?.deviceToken ?: ""
                            )
                        }
                )
            }
            .timeout(
                TIMEOUT_IN_SECONDS,
                TimeUnit.SECONDS
            ) // Fails if no response arrives within the timeout, so it won't wait forever
            .repeatWhen {
                it.delay(REFRESH_TIME_IN_HOURS, TimeUnit.HOURS)
            } // Reloads the data periodically
            .firstOrError()
    }
}
