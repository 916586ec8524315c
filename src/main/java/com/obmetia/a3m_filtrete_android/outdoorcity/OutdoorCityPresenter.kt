/*
 * Drives a city search box and the adding of an outdoor air-quality city. searchCityChanged pushes
 * typed text into a subject; searchCitySetup debounces it, queries OutdoorCityService on the io
 * scheduler and delivers each result list on the main thread. canShowResults reads a shared
 * counter and a debounce flag to tell whether a delivered list is the latest. createOutdoor
 * creates the device, then reloads all devices to rebuild the device repository before reporting
 * success, and runs onFinally after completion or error. searchCitySetup must be called before
 * searchCityChanged, because a PublishSubject drops values sent before it has a subscriber.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.HTTP_STATUS_CONFLICT
import com.obmetia.a3m_filtrete_android.core.services.DeviceService
import com.obmetia.a3m_filtrete_android.model.DeviceList
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.outdoorcity.model.CreateOutdoorAirQualityDeviceResponse
import com.obmetia.a3m_filtrete_android.outdoorcity.model.OutdoorCityInfo
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class OutdoorCityPresenter(
    private val outdoorCityService: OutdoorCityService = OutdoorCityService(),
    private val devicesService: DeviceService = DeviceService()
) : BasePresenter() {


    companion object {
        /**
         * The text must stay unchanged this long before a search is sent.
         */
        private const val DEBOUNCE_TIME_IN_MILLISECONDS = 400L
    }

    private val searchTextObserver: PublishSubject<String> = PublishSubject.create()

    /**
     * Set when text arrives and cleared when the debounce lets a value through; it is written on
     * the io scheduler and read on the main thread by canShowResults.
     */
    private var isDebouncing: Boolean = false

    // As PublishSubject onNext is an async call,
    // multiple subscribes can be called by the time the on next runs.
    // To prevent that, atomic amount tracks how many iterations
    // of the search cycle are running.
    private var amountSearchs = AtomicInteger(0)


    fun searchCitySetup(onSuccess: (List<OutdoorCityInfo>) -> Unit) {
        disposables.add(
            searchTextObserver.doOnNext {
                // Marks that a newer query is pending, so canShowResults can hold back the results
                // of an older search.
                isDebouncing = true
            }.debounce(DEBOUNCE_TIME_IN_MILLISECONDS, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap {
                    isDebouncing = false

                    // Counted once for each query that passes the debounce; each call to
                    // canShowResults takes one back.
                    amountSearchs.incrementAndGet()

                    // Interrupted requests, other than timeouts, are retried with no limit. Any other error becomes an
                    // empty list, which keeps the outer stream alive for later queries.
                    outdoorCityService.searchCity(it)
                        .retry { throwable -> throwable is InterruptedException || (throwable is InterruptedIOException && throwable !is SocketTimeoutException) }
                        .onErrorReturn { error ->
                            logError(error)
                            emptyList()
                        }
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { searchResult ->
                        onSuccess(searchResult)
                    },
                    { error ->
                        logError(error)
                        // An error here ends the subscription, so later text changes produce no
                        // more results until searchCitySetup is called again.
                        onSuccess(emptyList())
                    }
                )
        )
    }

    /**
     * Meant to be called once per delivered result, pairing with the increment in flatMap.
     * Example: two queries pass the debounce (count 2); the first result brings it to 1 and
     * returns false, the second brings it to 0 and returns true if no new text is waiting.
     */
    fun canShowResults(): Boolean {
        return amountSearchs.decrementAndGet() == 0 && !isDebouncing
    }

    fun searchCityChanged(searchText: String) {
        searchTextObserver.onNext(searchText)
    }

    fun createOutdoor(
        city: OutdoorCityInfo,
        onSuccess: (CreateOutdoorAirQualityDeviceResponse) -> Unit,
        onError: (wasOutdoorAdded: Boolean) -> Unit,
        onFinally: () -> Unit
    ) {
        // Set once the create call succeeds, so a later failure in fetchNewData still reports the
        // city as added; onError also gets true when the server answers with a conflict status.
        var addCitySuccess = false

        disposables.add(
            prepareOutdoorObservable(city)
                .flatMap { response ->
                    addCitySuccess = true

                    // Reloads devices, then emits the original create response rather than the
                    // device list.
                    fetchNewData().map { response }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    onFinally()
                }.authenticatedSubscribe(
                    onNext = { createOutdoorAirQualityDeviceResponse ->
                        onSuccess(createOutdoorAirQualityDeviceResponse)
                    },
                    onError = { error ->
                        logError(error)
                        val isConflict = (error as? HttpException)?.code() == HTTP_STATUS_CONFLICT
                        onError(addCitySuccess || isConflict)
                    }
                )
        )
    }

    /**
     * Fetches all devices, turns each filter's latitude and longitude into a LatLng, and rebuilds
     * the device repository as a side effect before passing the list on unchanged.
     */
    private fun fetchNewData(): Observable<DeviceList> {

        return devicesService.getAllDevices()
            .flatMap { deviceList ->
                val filterList = deviceList.filterList.map {
                    FilterLocation(
                        it.locationId,
                        LatLng(it.latitude.toDouble(), it.longitude.toDouble()),
                        it.city,
                        it.locationLabel
                    )
                }

                devicesService.buildDevicesRepository(deviceList, filterList)

                Observable.just(deviceList)
            }
    }

    private fun prepareOutdoorObservable(city: OutdoorCityInfo): Observable<CreateOutdoorAirQualityDeviceResponse> {
        return outdoorCityService.createOutdoor(city)
    }

}
