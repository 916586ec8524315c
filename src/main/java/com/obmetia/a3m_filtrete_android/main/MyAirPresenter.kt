/*
 * Fetches the user's devices from the API, stores them through the device service, and reports
 * each result on the main thread, either as a device list or as a data gap that calls for a
 * location soft-ask. The remote chain repeats hourly and, after an error, logs it and resubscribes
 * five seconds later, so one subscription keeps delivering updates until it is disposed. Other
 * methods read devices, filters and tips already held in repositories and map them to view models.
 * Every subscription goes into the inherited disposables, so clearing them stops the work.
 */
package com.obmetia.a3m_filtrete_android.main

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.core.services.DeviceService
import com.obmetia.a3m_filtrete_android.main.filter.FilterViewModel
import com.obmetia.a3m_filtrete_android.main.filter.FilterViewModelMapper
import com.obmetia.a3m_filtrete_android.model.DeviceList
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.profile.AccountService
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.tips.TipService
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.TimeUnit

class MyAirPresenter(
        private val deviceViewModelMapper: MyAirDeviceViewModelMapper = MyAirDeviceViewModelMapper(),
        private val devicesService: DeviceService = DeviceService(),
        private val tipService: TipService = TipService(),
        private val accountService: AccountService,
        var outdoorViewPagerIndex: Int = 0,
        var indoorViewPagerIndex: Int = 0,
        var filterViewPagerIndex: Int = 0
) : BasePresenter() {

    /**
     * Carries one refresh result; when shouldDisplayDataSoftAsk is true, the subscriber reports
     * dataGapInDays instead of the device list.
     */
    class DataDeviceFromApiReturn(val shouldDisplayDataSoftAsk: Boolean, val dataGapInDays: Long, val deviceList: DeviceList)

    fun getDevicesFromAPI(onShowCache: () -> Unit, onSuccess: (DeviceList) -> Unit, onError: () -> Unit,
                          onDataGap: (gapInDays: Long) -> Unit, preventShowDevices: Boolean, locationPermissionAllowed: Boolean) {
        log("getDevicesFromAPI", TAG_BLE)
        /**
         * Cached devices are shown first so the screen has content while the network call runs,
         * unless preventShowDevices is set.
         */
        if (RepositoryManager.hasDeviceToShow() && !preventShowDevices) {
            onShowCache()
        }
        // Refreshes the devices periodically and retries after errors
        val observable = Observable.fromCallable { devicesService.getAllDevices() }
                .flatMap { it }
                .flatMap(buildDevice())
                .flatMap { getDeviceWithSoftAskPermissionData(locationPermissionAllowed, it) }
                .timeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .repeatWhen { o -> o.delay(REFRESH_TIME_IN_HOURS, TimeUnit.HOURS) }
                .retryWhen { throwableObservable ->
                    throwableObservable.map {
                        // Returning the same throwable makes retryWhen resubscribe after
                        // RETRY_TIME_IN_SECONDS. Upstream errors, including the timeout, therefore
                        // restart the chain instead of ending it.
                        logError(it)
                        it
                    }.delay(RETRY_TIME_IN_SECONDS, TimeUnit.SECONDS)
                }
                .doOnComplete { onError() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(
                observable.authenticatedSubscribe(
                        {
                            // A pending soft-ask takes precedence, so the device list from this
                            // emission is not passed to onSuccess.
                            if (it.shouldDisplayDataSoftAsk) {
                                onDataGap(it.dataGapInDays)
                            }else{
                                onSuccess(it.deviceList)
                            }
                        },
                        {
                            it.printStackTrace()
                            onError()
                        }))
    }


    /**
     * The soft-ask is considered only when location permission is missing and the list reports a
     * data gap. It is then requested only if the user's account shows it was not yet displayed.
     * Example: permission denied, a 3-day gap and not yet displayed gives (true, 3, list); with
     * permission allowed the result is (false, 3, list).
     */
    private fun getDeviceWithSoftAskPermissionData(locationPermissionAllowed: Boolean, deviceList: DeviceList): Observable<DataDeviceFromApiReturn> {
        val pair = deviceList.existDataGapOnDevices()
        val shouldDisplaySoftAsk = pair.first
        val gapInDays = pair.second

        return if (!locationPermissionAllowed && shouldDisplaySoftAsk) {
            accountService.getUserInfo().flatMap { user ->
                val displayAlreadyFired = user.locationServiceSoftAskDetails.displayed
                createObservableHolder(displayAlreadyFired, gapInDays, deviceList)
            }
        } else {
            Observable.just(DataDeviceFromApiReturn(false, gapInDays, deviceList))
        }
    }

    /**
     * Inverts the displayed flag into shouldDisplayDataSoftAsk, so the soft-ask is requested only
     * while the account does not record it as displayed.
     */
    private fun createObservableHolder(displayAlreadyFired: Boolean, gapInDays: Long, deviceList: DeviceList): Observable<DataDeviceFromApiReturn> {
        return if (displayAlreadyFired) {
            Observable.just(DataDeviceFromApiReturn(false, gapInDays, deviceList))
        } else {
            Observable.just(DataDeviceFromApiReturn(true, gapInDays, deviceList))
        }
    }



    /**
     * Turns each filter's latitude and longitude into a FilterLocation, hands them with the list
     * to the device service to fill the repositories, then passes the same list on unchanged.
     */
    private fun buildDevice(): (DeviceList) -> Observable<DeviceList> {
        return { deviceList ->
            val filterLocations = deviceList.filterList.map {
                FilterLocation(
                        it.locationId,
                        LatLng(it.latitude.toDouble(), it.longitude.toDouble()),
                        it.city,
                        it.locationLabel)
            }
            devicesService.buildDevicesRepository(deviceList, filterLocations)
            Observable.just(deviceList)
        }
    }

    /**
     * Maps the indoor or outdoor devices held by RepositoryManager to view models off the main
     * thread and delivers them as one list; onFinally runs after either success or error.
     */
    fun getDevicesFromMemory(isOutdoor: Boolean, onSuccess: (MyAirPresenter, List<MyAirDeviceViewModel>) -> Unit,
                             onFinally: () -> Unit) {
        disposables.add(
                Observable.fromIterable(RepositoryManager.getDevices(isOutdoor))
                        .map { deviceViewModelMapper.mapDeviceViewModel(it) }
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { onFinally() }
                        .subscribe(
                                { onSuccess(this, it) },
                                { logError(it, "Error getting local devices") })
        )
    }

    /**
     * The filter list is read when this chain is built, on the calling thread, because just
     * evaluates its argument immediately; only the mapping runs on the io scheduler.
     */
    fun getFilterDevices(onSuccess: (MyAirPresenter, List<FilterViewModel>) -> Unit, onFinally: () -> Unit) {
        disposables.add(
                Observable
                        .just(FilterDeviceRepository.getAllFilters())
                        .map { it.map(FilterViewModelMapper()::mapFilterViewModel) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { onFinally() }
                        .subscribe(
                                { onSuccess(this, it) },
                                { logError(it, "Error getting filter devices") })
        )
    }

    fun getTipsAndAlerts(onComplete: (Tip) -> Unit, onFinally: () -> Unit) {
        disposables.add(
                getTips()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { onFinally() }
                        .subscribe(
                                {
                                    // Picks one tip uniformly at random; for five tips the index
                                    // is 0 to 4.
                                    val randomTip = it[Random().nextInt(it.size)]
                                    onComplete(randomTip)
                                },
                                { logError(it) })
        )
    }


    private fun getTips(): Observable<List<Tip>> {
        // Tips are fetched only when the repository cache is empty. The response is sorted by
        // timestamp and cached, so later calls reuse it without a request.
        return if (RepositoryManager.tipRepository.tips.isEmpty()) {
            tipService.getTipsAndAlerts().flatMap { tipResponse ->
                RepositoryManager.tipRepository.tips = tipResponse.tips.sortedBy { it.tipTimeStamp }
                Observable.just(RepositoryManager.tipRepository.tips)
            }
        } else {
            Observable.just(RepositoryManager.tipRepository.tips)
        }
    }

    companion object {
        /**
         * Each refresh attempt must finish within this many seconds, or it is treated as an error
         * and retried.
         */
        private const val TIMEOUT_IN_SECONDS: Long = 120
        private const val RETRY_TIME_IN_SECONDS: Long = 5
        private const val REFRESH_TIME_IN_HOURS: Long = 1
        private const val TAG_BLE = "[BLE]"

    }
}
