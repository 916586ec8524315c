/*
 * Uploads a new filter to the server, either as an additional filter or as a replacement for an
 * existing one, and mirrors the result in the local repositories. An addition first makes sure the
 * filter's location has a server id, adds that location to the shared location list, then creates
 * the filter. A replacement calls the replace endpoint directly. Both paths run on the io
 * scheduler with a timeout, deliver results on the main thread, and keep their subscriptions in
 * the presenter's disposables. A successful replacement also swaps the stored device, updates the
 * view and dismisses all sensor connections before reporting success.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.api.model.ResponseError
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.core.services.LocationService
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.model.FilterType
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.moduleble.SensorContentRepository
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

class UploadPresenter(
    private val uploadView: UploadView,
    private val filterService: FilterService = FilterService(),
    private val locationService: LocationService = LocationService()
) : BasePresenter() {
    companion object {
        /**
         * 2 × 60 = 120 seconds, the limit for the upload observable to emit before it fails with a
         * timeout error that reaches onError.
         */
        private const val TIMEOUT_IN_SECONDS = 2L * 60L
    }

    // A location without an id is created first, by zip code when one is given, otherwise by coordinates.
    fun createLocation(newFilter: NewFilter): Observable<NewFilter> = when {
        // The id is tested with isBlank but the zip with isEmpty, so a zip of only spaces is not
        // empty and still takes the zip code path.
        newFilter.location.id.isBlank() -> when {
            newFilter.location.zip.isEmpty() -> createLatLongLocation(newFilter)
            else -> createZipCodeLocation(newFilter)
        }
        else -> Observable.just(newFilter)
    }

    private fun createZipCodeLocation(newFilter: NewFilter) = with(newFilter.location) {
        locationService.createZipCodeLocation(
            name,
            zip,
            latLng
        ).map {
            // Only the id changes: it comes from the service response, while the coordinates,
            // city, name and zip are copied over. newFilter is changed in place and emitted again.
            newFilter.location = FilterLocation(it.locationId, LatLng(latLng.latitude, latLng.longitude), cityName, newFilter.location.name, zip)
            newFilter
        }
    }

    private fun createLatLongLocation(newFilter: NewFilter) = with(newFilter.location) {
        locationService.createLatLongLocation(
            name,
            latLng.latitude,
            latLng.longitude
        ).map {
            // The same rebuild as the zip code path, but no zip argument is passed.
            newFilter.location = FilterLocation(it.locationId, LatLng(latLng.latitude, latLng.longitude), cityName, newFilter.location.name)
            newFilter
        }
    }

    /**
     * isReplacement alone picks the path. oldFilterId is ignored when adding a filter.
     */
    fun uploadFilter(newFilter: NewFilter, isReplacement: Boolean, oldFilterId: String, onSuccess: (response: FilterResponse, isUpgrading: Boolean) -> Unit, onError: (ResponseError) -> Unit) {
        if (isReplacement) uploadFilterReplacement(newFilter, oldFilterId, onSuccess, onError)
        else uploadAdditionalFilter(newFilter, onSuccess, onError)
    }

    private fun uploadAdditionalFilter(newFilter: NewFilter, onSuccess: (response: FilterResponse, isUpgrading: Boolean) -> Unit, onError: (ResponseError) -> Unit) {
        disposables.add(
            getCreateFilterObservable(newFilter)
                .timeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .authenticatedSubscribe({
                    // A response with a null body calls neither onSuccess nor onError.
                    it.body()?.let { response ->
                        addFilterOnRepository(newFilter, response)
                        onSuccess(response, false)
                    }
                }, { throwable ->
                    onError(createResponseError(throwable))
                })
        )
    }

    /**
     * Parses the error body of an HttpException as JSON into a ResponseError; other failures or
     * an empty body yield an empty ResponseError.
     */
    private fun createResponseError(throwable: Throwable?): ResponseError =
        Gson().fromJson((throwable as? HttpException)?.response()?.errorBody()?.string() ?: "{}", ResponseError::class.java)
            ?: Gson().fromJson("{}", ResponseError::class.java)

    private fun uploadFilterReplacement(newFilter: NewFilter, oldFilterId: String, onSuccess: (response: FilterResponse, isUpgrading: Boolean) -> Unit, onError: (ResponseError) -> Unit) {
        disposables.add(
            filterService.replaceFilter(newFilter, oldFilterId)
                .timeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .authenticatedSubscribe({
                    it.body()?.let { response ->
                        val oldFilter = FilterDeviceRepository.findFilterDeviceByID(oldFilterId)
                        replaceFilterDatabaseAndService(oldFilter, newFilter, response)
                        // If no stored device matches oldFilterId, the replacement is reported as
                        // not upgrading.
                        val isUpgrading = oldFilter?.let { device -> isUpgradingToSmartFilter(device, newFilter) } ?: false
                        BluetoothLeState.dismissAllSensorConnections()
                        onSuccess(response, isUpgrading)
                    }
                }, { throwable ->
                    onError(createResponseError(throwable))
                })
        )
    }

    private fun replaceFilterDatabaseAndService(oldFilter: FilterDevice?, newFilter: NewFilter, replaceFilterResponse: FilterResponse) {
        oldFilter?.let {
            // The local swap happens only when a saved location is named like the old filter's
            // locationLabel. Otherwise the repository and the view stay unchanged, even though the
            // server replace succeeded.
            RepositoryManager.locationRepository.locations.find { it.name == oldFilter.locationLabel }?.let {
                // The new filter takes the old filter's location and label before it is saved, so
                // the stored device keeps where and how the user knew it.
                newFilter.location = it
                newFilter.name = oldFilter.filterLabel
                removeFilterOnRepository(oldFilter)
                addFilterOnRepository(newFilter, replaceFilterResponse)
                uploadView.replaceSensor(oldFilter, newFilter)
            }
        }
    }

    private fun addFilterOnRepository(newFilter: NewFilter, replaceFilterResponse: FilterResponse) {
        FilterDeviceRepository.save(FilterDevice.fromNewFilter(newFilter, replaceFilterResponse))
    }

    private fun removeFilterOnRepository(oldFilter: FilterDevice) {
        // Sensor content is deleted by the old sensor's MAC address. This argument is null when
        // the device has no sensorFilterValue.
        SensorContentRepository().deleteContentBySensor(oldFilter.sensorFilterValue?.macAddress)
        FilterDeviceRepository.remove(oldFilter)
    }

    private fun isUpgradingToSmartFilter(oldFilter: FilterDevice, newFilter: NewFilter): Boolean {
        // An old filter stored with the BARCODE value that is replaced by a SENSOR filter counts
        // as an upgrade. Every other pairing returns false.
        return oldFilter.filterType == FilterType.BARCODE.value && newFilter.filterType == FilterType.SENSOR
    }

    /**
     * createLocation runs first, so the location stored by addLocation already carries its server
     * id. it and filter refer to the same NewFilter here.
     */
    private fun getCreateFilterObservable(filter: NewFilter) = createLocation(filter).flatMap {
        addLocation(filter.location)
        filterService.createFilter(it)
    }

    private fun addLocation(location: FilterLocation) {
        val locations = RepositoryManager.locationRepository.locations
        // An equal location that is already in the list is not added again, so repeated uploads to
        // one place do not duplicate it.
        if (!locations.contains(location)) {
            locations.add(location)
        }
    }
}
