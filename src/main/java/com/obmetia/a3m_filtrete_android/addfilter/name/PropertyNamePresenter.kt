package com.obmetia.a3m_filtrete_android.addfilter.name

import android.location.Address

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.geocoder.GeocoderHandler
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.core.services.LocationService
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Drives the property naming step: loads existing locations, tracks whether a new name is being
 * entered, and builds new or chosen locations.
 */
class PropertyNamePresenter(
    private val geocoderHandler: GeocoderHandler,
    private val locationService: LocationService = LocationService()
) : BasePresenter() {

    /** Shows the property name input mode UI if there are no properties or add new property button clicked */
    val isInputMode: Boolean get() = locations.isEmpty() || userPressedAddNewProperty
    /** True if user clicked the marker on the map instead of the list view */
    var isPropertyChosenByClick = false
    /** Shows the name entry form if user presses the add new property button */
    var userPressedAddNewProperty = false
    /** Locations from the API */
    var locations: List<FilterLocation> = emptyList()
    /** User property name input */
    var propertyName: String = ""

    /** True if name is not blank */
    val isInputValid get() = !propertyName.isBlank()
    /** True if there exists a case-insensitive name match in the current locations */
    val isPropertyNameAlreadyUsed get() = locations.any { it.name.equals(propertyName, true) }

    /**
     * Reset in doFinally, so a failed or disposed resolve still unblocks the next addLocation.
     */
    private var isResolving = false

    /** Does an API call to obtain locations, resolves their cities and saves them on your location repository */
    fun getLocations(onDone: () -> Unit) {
        // doFinally calls onDone after success, after error, and on disposal, so callers get no
        // result and must read `locations`.
        disposables.add(
                Observable.fromCallable {
                    // Runs on the io thread, so blocking for the first emission and geocoding each
                    // location one by one stays off the main thread.
                    locationService.getLocations().blockingFirst().map {
                        FilterLocation.fromLocationResponse(it, geocoderHandler.resolveCityByLatLng(LatLng(it.latitude, it.longitude)))
                    }.also {
                        // The repository is replaced rather than appended to, so it holds only the
                        // latest API result before `locations` is updated.
                        RepositoryManager.locationRepository.locations.apply {
                            clear()
                            addAll(it)
                        }
                    }
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(onDone)
                    .authenticatedSubscribe(
                { locations = it },
                { logError(it, "Error getting locations") }
            )
        )
    }

    /** Creates a new location resolving address and property name */
    fun addLocation(location: FilterLocation, zipCode: String, onDone: (FilterLocation) -> Unit) {
        // A call made while a resolve is still running is dropped and its onDone is never called.
        if (!isResolving) {
            isResolving = true
            disposables.add(
                    Observable.fromCallable { resolveLocation(location, propertyName, zipCode) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { isResolving = false }
                        .authenticatedSubscribe(
                    { onDone(it) },
                    { logError(it, "Error resolving location") }
                )
            )
        }
    }

    /**
     * Runs on the io thread and appends the result to the repository before onDone receives it.
     */
    private fun resolveLocation(location: FilterLocation, name: String, zipCode: String): FilterLocation {
        val address = geocoderHandler.resolveCityByLatLng(location.latLng)
        return populateLocationCityName(location, name, address, zipCode).apply {
            RepositoryManager.locationRepository.locations += this
        }
    }

    /**
     * A null address or locality leaves the city as an empty string.
     */
    private fun populateLocationCityName(
        location: FilterLocation,
        name: String,
        address: Address?,
        zipCode: String
    ) = FilterLocation(
        id = location.id,
        latLng = location.latLng,
        cityName = address?.locality.orEmpty(),
        name = name,
        zip = zipCode
    )

    /** Creates device location based on selected or inputted location */
    fun createDeviceLocation(roomName: String, location: FilterLocation) =
        DeviceLocation(roomName, FilterLocation.copy(location, propertyName, location.zip), isPropertyChosenByClick)

}
