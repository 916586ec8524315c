/*
 * Builds the device lists and per-period air-quality samples the app shows, choosing between
 * remote dashboard calls and locally stored cities by login state and by whether a coordinate is
 * stored. Sample requests read the data sample repository first and call the API only when that
 * cache is empty or its last upload is old enough. Fresh API results go back into the cache
 * through updateDeviceByPeriod. For indoor devices, the latest raw upload is merged into the
 * series before caching. buildDevicesRepository hands a fetched DeviceList to the repositories and
 * refills the shared location list.
 */
package com.obmetia.a3m_filtrete_android.core.services

import com.obmetia.a3m_filtrete_android.core.api.DeviceDataAPI
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.location.LatLngRepository
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.model.DataSample
import com.obmetia.a3m_filtrete_android.model.DataSamplesByPeriod
import com.obmetia.a3m_filtrete_android.model.DeviceList
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.InOutBaseDevice
import com.obmetia.a3m_filtrete_android.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.model.Period
import com.obmetia.a3m_filtrete_android.outdoorcity.model.OutdoorCityInfo
import com.obmetia.a3m_filtrete_android.util.hoursBefore
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.util.toFormattedHourOfDay
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME
import com.vicpin.krealmextensions.queryAll
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Calendar

class DeviceService : ApiBaseService() {

    companion object {
        /**
         * Threshold compared with hoursBefore between now and the cached last-upload stamp; a
         * refetch is allowed once it reaches 1.
         */
        private const val REFRESH_TIME_IN_HOURS = 1
        /**
         * Insertion index that puts the current-location outdoor device at the head of the outdoor
         * list.
         */
        private const val FIRST = 0
    }

    private val devicesAPI = initService(DeviceDataAPI::class.java)

    /**
     * Four sources: logged in with a coordinate gives the remote dashboard for that coordinate;
     * logged in without one gives the remote dashboard without location; logged out with a
     * coordinate gives local cities plus the current location; otherwise only local cities.
     */
    fun getAllDevices(): Observable<DeviceList> {
        val isUserLoggedIn = AuthenticationRepository.isUserLoggedIn()
        val hasLatLng = LatLngRepository.hasLatLng()

        return if (isUserLoggedIn && hasLatLng) {
            getRemoteDevicesAndCurrentLocation()
        } else if (isUserLoggedIn) {
            getRemoteDevicesButCurrentLocation()
        } else if (hasLatLng) {
            getLocalDevicesAndCurrentLocation()
        } else {
            getLocalDevicesButCurrentLocation()
        }
    }

    /**
     * If retrieveCoordinate returns null even though hasLatLng was true, an empty DeviceList is
     * emitted instead of an error.
     */
    private fun getRemoteDevicesAndCurrentLocation(): Observable<DeviceList> =
        LatLngRepository.retrieveCoordinate()?.let {
            devicesAPI.getDashboardValues(
                    it.latitude.toString(),
                    it.longitude.toString())
        } ?: Observable.just(DeviceList())

    private fun getRemoteDevicesButCurrentLocation(): Observable<DeviceList> =
            devicesAPI.getDashboardValuesButLocation()


    /**
     * zipWith emits only after both the current-location reading and the local city list have
     * emitted, so an error in either fails the whole result.
     */
    private fun getLocalDevicesAndCurrentLocation(): Observable<DeviceList> =
        LatLngRepository.retrieveCoordinate()?.run {
            devicesAPI.getCurrentLocationOutdoorAirQuality(
                    latitude.toString(), longitude.toString(),
                    Period.DAY.name)
                    .zipWith(
                            getLocalDevicesButCurrentLocation(),
                            BiFunction<OutdoorDevice, DeviceList, DeviceList> { currentOutdoorAirQuality, localDeviceList ->
                                currentOutdoorAirQuality.isCurrentLocation = true
                                // The isCurrentLocation flag set just above matters later:
                                // getObservableForCurrentDevice sends such devices to the
                                // coordinate endpoint even for logged-in users.
                                localDeviceList.outdoorDeviceList.add(FIRST, currentOutdoorAirQuality)
                                localDeviceList
                            }
                    )
        } ?: Observable.just(DeviceList())

    // Fetches the current outdoor air quality for every locally stored city
    private fun getLocalDevicesButCurrentLocation(): Observable<DeviceList> =
            Observable.fromIterable(OutdoorCityInfo().queryAll())
                    .map {
                        // Each stored city is converted only to read its coordinates. map yields
                        // one request Observable per city, which flatMap merges, so the collected
                        // order can follow response order rather than storage order.
                        OutdoorDevice.convertFrom(it).let {
                            devicesAPI.getCurrentLocationOutdoorAirQuality(it.latitude.toString(), it.longitude.toString(), Period.DAY.name)
                        }
                    }
                    .flatMap { it }
                    .toList()
                    .toObservable()
                    .map {
                        // toList waits for every city request; with no stored cities it yields a
                        // DeviceList with an empty outdoor list.
                        DeviceList(
                                outdoorDeviceList = it)
                    }

    /**
     * fromCallable defers the repository read until subscription, so it runs on the subscriber's
     * scheduler.
     */
    fun getDevicesToDetailContainer(isOutdoor: Boolean): Observable<List<InOutBaseDevice>> =
            Observable.fromCallable {
                RepositoryManager.getDevices(isOutdoor)
            }

    fun getDeviceValuesByPeriod(device: InOutBaseDevice, period: Period): Observable<List<DataSample>> =
            Observable.fromCallable {
                // A missing cache entry becomes an empty list, which getProperObservable treats as
                // "must fetch".
                getLocalDataSamples(device.deviceKey, period) ?: listOf()
            }.flatMap {
                getProperObservable(it, device, period)
            }

    /**
     * Cached samples are returned only if they are non-empty and not stale; an empty cache always
     * fetches, even when the stored stamp is recent.
     */
    private fun getProperObservable(cachedDataSamples: List<DataSample>, device: InOutBaseDevice, period: Period) = if (cachedDataSamples.isNotEmpty() && !canFetchFromAPIByPeriod(device, period)) {
        Observable.just(cachedDataSamples)
    } else {
        getObservableForCurrentDevice(device, period)
    }

    private fun getLocalDataSamples(deviceKey: String, period: Period): List<DataSample>? = RepositoryManager.dataSampleRepository
            .getPeriodSamplesByDevice(deviceKey, period)
            ?.values

    private fun canFetchFromAPIByPeriod(device: InOutBaseDevice, period: Period): Boolean =
            RepositoryManager.dataSampleRepository
                    .getLastUploadTSPeriodByDevice(device.deviceKey, period)
                    ?.let {
                        // No stored last-upload stamp yields true through the elvis below, so a
                        // never-fetched period is always fetched.
                        Calendar.getInstance().time.hoursBefore(it.toDate(API_FORMAT_TIME)) >= REFRESH_TIME_IN_HOURS
                    }
                    ?: true

    /**
     * Logged-in users use the device endpoint unless the device is the flagged current-location
     * outdoor device; that device and every logged-out request use the coordinate endpoint.
     */
    private fun getObservableForCurrentDevice(device: InOutBaseDevice, period: Period) =
            if (AuthenticationRepository.isUserLoggedIn() && !(device is OutdoorDevice && device.isCurrentLocation)) {
                getObservableForDeviceValuesByPeriod(device, period, device)
            } else {
                getObservableForCurrentLocationOutdoorAirQuality(device, period)
            }

    /**
     * The only caller passes the same object as device and currentDevice; its indoor type is both
     * sent to the API and used to decide whether the latest raw upload is merged.
     */
    private fun getObservableForDeviceValuesByPeriod(device: InOutBaseDevice, period: Period, currentDevice: InOutBaseDevice): Observable<List<DataSample>> =
            devicesAPI.getDeviceValuesByPeriod(
                    device.deviceId,
                    period.name,
                    currentDevice is IndoorDevice)
                    .map {
                        // The merge is skipped for an empty list because it reads dataList.last().
                        val dataList = if (currentDevice is IndoorDevice && it.dataList.isNotEmpty()) {
                            val lastRawDataSample = DataSample(it.lastUploadTs.toDate(API_FORMAT_TIME), it.lastUploadDataValue.toDouble())
                            treatDataSamplesForIndoorDevice(lastRawDataSample, it.dataList.last(), it.dataList)
                        } else {
                            it.dataList
                        }
                        // The cached entry stores the merged list with the response's
                        // lastUploadTs, which canFetchFromAPIByPeriod later compares against.
                        updateDeviceByPeriod(device.deviceKey, it.lastUploadTs, dataList, period)
                        dataList
                    }

    /**
     * Compares the latest raw upload with the last sample by timestamp and formatted hour of day.
     * A newer upload in a later hour drops the first sample and appends the upload. An upload at
     * the same time or later in the same hour keeps the last sample's timestamp but takes the
     * upload's value. Otherwise the list is returned unchanged. Example: last sample 10:00, upload
     * 11:20 shifts the window; upload 10:40 turns the 10:00 value into the upload's value.
     */
    private fun treatDataSamplesForIndoorDevice(lastUploadData: DataSample, lastSample: DataSample, dataSamples: List<DataSample>): List<DataSample> {
        val lastSampleDataTS = lastSample.dataTS
        val lastUploadDataTS = lastUploadData.dataTS
        val lastUploadDataDataValue = lastUploadData.dataValue

        val lastSampleHourOfDay = lastSampleDataTS.toFormattedHourOfDay(true)
        val lastUploadDynamoDataSampleHourOfDay = lastUploadDataTS.toFormattedHourOfDay(true)

        // Works on a copy so the response's own list is left untouched.
        val newDataSamples = dataSamples.toMutableList()

        when {
            lastUploadDataTS > lastSampleDataTS &&
            lastUploadDynamoDataSampleHourOfDay > lastSampleHourOfDay -> {
                // Removing one and adding one keeps the list length constant, a sliding window.
                newDataSamples.removeAt(0)
                newDataSamples.add(lastUploadData)
            }
            lastUploadDataTS >= lastSampleDataTS &&
            lastUploadDynamoDataSampleHourOfDay == lastSampleHourOfDay -> {
                newDataSamples[newDataSamples.lastIndex] = DataSample(
                        dataTS = newDataSamples[newDataSamples.lastIndex].dataTS,
                        dataValue = lastUploadDataDataValue)
            }
        }
        return newDataSamples
    }

    /**
     * This endpoint gets the lowercased period name, while the device-list paths pass
     * Period.DAY.name unchanged; results are cached under the device key like the device
     * endpoint's.
     */
    private fun getObservableForCurrentLocationOutdoorAirQuality(device: InOutBaseDevice, period: Period): Observable<List<DataSample>> =
            devicesAPI.getCurrentLocationOutdoorAirQuality(
                    device.latitude.toString(),
                    device.longitude.toString(),
                    period.name.toLowerCase())
                    .map {
                        it.dataList.also { dataList ->
                            updateDeviceByPeriod(device.deviceKey, it.lastUploadTS, dataList, period)
                        }
                    }

    private fun updateDeviceByPeriod(deviceKey: String, lastUploadTS: String, dataSampleList: List<DataSample>, period: Period) {
        RepositoryManager.dataSampleRepository
                .updatePeriodSamplesByDevice(
                        deviceKey,
                        period,
                        DataSamplesByPeriod(
                                lastUploadTS,
                                dataSampleList))
    }

    fun buildDevicesRepository(deviceList: DeviceList, locationList: List<FilterLocation>) {
        buildFiltersRepository(deviceList)
        buildLocationRepository(locationList)
    }

    private fun buildFiltersRepository(deviceList: DeviceList) {
        // Mutates the given DeviceList: the current-location reading is flagged and placed at
        // index 0, giving the same ordering as getLocalDevicesAndCurrentLocation.
        deviceList.currentOutdoorAirQuality?.run {
            isCurrentLocation = true
            deviceList.outdoorDeviceList.add(FIRST, this)
        }
        RepositoryManager.updateOutdoorDevices(deviceList.outdoorDeviceList)
        RepositoryManager.updateIndoorDevices(deviceList.indoorDeviceList)
        FilterDeviceRepository.updateFilters(deviceList.filterList)
    }

    private fun buildLocationRepository(locationList: List<FilterLocation>) {
        // The shared locations collection is cleared and refilled, skipping entries already
        // present by equals; an empty input leaves it empty.
        val locations = RepositoryManager.locationRepository.locations
        locations.clear()
        locationList.forEach {
            if (!locations.contains(it)) {
                locations.add(it)
            }
        }
    }
}
