/*
 * Loads the user's filter devices and the retailers for a set of UPCs on an io thread and hands
 * results to UI callbacks on the Android main thread. getFilterDevices chooses between a network
 * fetch, which also rebuilds the local device repository, and the stored filters. It then converts
 * each FilterDevice into a FilterViewModel through FilterViewModelMapper. getRetailers asks
 * ProductFamilyService for retailers and reports both a retailer list and a status. Both
 * subscriptions are added to the inherited disposables container.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.core.services.DeviceService
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.products.ProductFamilyService
import com.obmetia.a3m_filtrete_android.products.ProductRetailerResponse
import com.obmetia.a3m_filtrete_android.products.Retailer
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Both services default to new instances, so a caller may pass its own.
 */
class FilterPresenter(
        private val deviceService: DeviceService = DeviceService(),
        private val productFamilyService: ProductFamilyService = ProductFamilyService()
) : BasePresenter() {

    /**
     * hasRequestToAPI defaults to true, so a call that omits it goes to the network. onFinally is
     * attached with doFinally, so it runs after success, after error, or on disposal.
     */
    fun getFilterDevices(
            hasRequestToAPI: Boolean = true,
            onSuccess: (List<FilterViewModel>) -> Unit,
            onError: () -> Unit,
            onFinally: () -> Unit
    ) {
        disposables.add(
                getProperObservable(hasRequestToAPI)
                        .map { list -> list.map { device -> FilterViewModelMapper().mapFilterViewModel(device) } }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(onFinally)
                        .authenticatedSubscribe(
                                onSuccess,
                                { exception ->
                                    logError(exception,"Error getting filter devices")
                                    // The failure is logged before onError, and onSuccess is not
                                    // called on this path.
                                    onError()
                                }
                        )
        )
    }

    // Either fetches devices from the API (refreshing the local repository) or uses the cached filters.
    private fun getProperObservable(hasRequestToAPI: Boolean): Observable<List<FilterDevice>> {
        // The repository is read right away on the calling thread, even when the API branch is
        // taken and the result is unused. Observable.just then emits the list captured at this
        // moment, not at subscription time.
        val localFilters = FilterDeviceRepository.getAllFilters()
        return if (hasRequestToAPI) {
            deviceService.getAllDevices().flatMap { deviceList ->
                deviceService.buildDevicesRepository(deviceList, deviceList.filterList.map { FilterLocation(it.locationId, LatLng(it.latitude.toDouble(), it.longitude.toDouble()), it.city, it.locationLabel) })
                // The emitted list comes straight from the response, not from a fresh read of the
                // repository.
                Observable.just(deviceList.filterList.toMutableList())
            }
        } else {
            Observable.just(localFilters)
        }
    }

    /**
     * Callbacks run for every status, and on an error with no retailers and an unknown status.
     * Statuses other than the two known ones are logged too.
     */
    fun getRetailers(upcList:List<String>, onSuccess: (List<Retailer>) -> Unit, onFinally: (ProductRetailerResponse.FilterUpcStatus) -> Unit) {
        // Every success branch calls onSuccess before onFinally with the response's own status, so
        // the caller sees retailers before it learns the status.
        disposables.add(productFamilyService.getListOfFilterRetailers(upcList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.status) {
                                ProductRetailerResponse.FilterUpcStatus.FILTER_CORRECT_UPC -> {
                                    onSuccess(response.retailers)
                                    onFinally(response.status)
                                }

                                ProductRetailerResponse.FilterUpcStatus.FILTER_INCORRECT_UPC -> {
                                    onSuccess(response.retailers)
                                    onFinally(response.status)
                                }

                                else -> {
                                    logTerribleFailure("Unexpected response=${response}")
                                    onSuccess(response.retailers)
                                    onFinally(response.status)
                                }

                            }
                        },
                        { exception ->
                           logError(exception)
                           // A failed request is turned into an empty retailer list and
                           // UNKNOWN_STATUS_FILTER, so callers go down the same path as for a
                           // response.
                           onSuccess(emptyList())
                           onFinally(ProductRetailerResponse.FilterUpcStatus.UNKNOWN_STATUS_FILTER)
                        }
                ))
    }
}
