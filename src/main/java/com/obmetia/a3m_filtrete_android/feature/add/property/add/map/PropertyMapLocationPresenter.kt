/*
 * Presenter for a map screen where the user picks a property location: it keeps one selected
 * LatLng and turns it into an Address through AddressResolver. The location can come from the
 * device, a map pick or a search result, and all three paths store selectedLocation before calling
 * updateAddress, which reads it. Only one address lookup is live at a time, because each new
 * lookup disposes the previous one. onNextAction resolves the address again with loading UI, then
 * either opens the room screen or logs an analytics event and shows an error dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.add.map

import android.location.Address

import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.AddressResolver
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.isInsideValidTerritory
import com.obmetia.a3m_filtrete_android.shared.extensions.locationLabel
import com.obmetia.a3m_filtrete_android.shared.extensions.retryWithDelay
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.google.android.gms.maps.model.LatLng

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Passed to retryWithDelay as the retry count and the delay, in seconds, for failed address
 * lookups.
 */
private const val RESOLVE_ADDRESS_RETRIES = 3
private const val RESOLVE_ADDRESS_DELAY_SEC = 2L

class PropertyMapLocationPresenter(
        private val view: PropertyMapLocationContract.View,
        private val locationProvider: LocationProvider,
        private val addressResolver: AddressResolver,
        private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), PropertyMapLocationContract.Presenter {

    /**
     * Holds the in-flight lookup so a newer request can cancel it; otherwise a slower older lookup
     * could finish last and overwrite the label with a stale address.
     */
    private var addressResolverDisposable: Disposable? = null

    /**
     * Stays null until a location arrives, and while it is null updateAddress returns at once, so
     * onNextAction does nothing at that point.
     */
    private var selectedLocation: LatLng? = null

    override fun updateSelectedLocation(latLng: LatLng) {
        selectedLocation = latLng

        updateAddress { address ->
            log(address.locationLabel)
            view.updateLabel(address.locationLabel, true)
        }
    }

    override fun startCapturingLocation() {
        addToDisposables(
                locationProvider.locationSingle
                        .onErrorReturn {
                            // When a fresh fix fails, the last known location is used instead.
                            locationProvider.lastKnownLocation
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess {
                            // Stored before updateAddress is called, because updateAddress reads
                            // this field.
                            selectedLocation = it.toLatLng()
                            view.updateMapCameraTo(it.toLatLng())

                            updateAddress { address ->
                                log(address.locationLabel)
                                view.updateLabel(address.locationLabel, true)
                            }
                        }
                        .subscribe()
        )
    }

    override fun onUpdatePlaceLocation(label: String, latLng: LatLng) {
        // This lookup runs on another thread, so its geocoded label arrives after the search label
        // set below and replaces it.
        updateSelectedLocation(latLng)
        view.updateMapCameraTo(latLng)
        view.updateLabel(label, false)
    }

    override fun onBackAction() {
        view.goBack()
    }

    override fun onSearchAction() {
        view.showSearchState()
    }

    override fun onNextAction(propertyName: String) {
        // With updateView set to true, the lookup shows loading and, on failure, a system error
        // dialog.
        updateAddress(updateView = true) { address ->
            view.hideLoading()
            if (address.isInsideValidTerritory()) {
                // The name the user typed becomes the label, while the coordinates come from the
                // resolved address.
                view.showAddRoomScreen(
                        PropertyData(
                                locationLabel = propertyName,
                                latitude = address.latitude,
                                longitude = address.longitude
                        )
                )
            } else {
                triggerAnalyticsInvalidLocation(address)
                view.showLocationErrorDialog()
            }
        }
    }

    override fun checkLocationMode(locationOn: Boolean) {
        // With location turned off, the user goes to the zip-based entry instead.
        if (!locationOn)
            view.showPropertyZipLocation()
    }

    private fun updateAddress(
            updateView: Boolean = false,
            onComplete: (Address) -> Unit
    ) {
        // The field is copied into a local so it is non-null inside the Rx chain.
        val selectedLocation = selectedLocation ?: return

        addressResolverDisposable?.dispose()

        addressResolverDisposable = addToDisposables(
                addressResolver.resolveAddress(selectedLocation)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            if (updateView) view.showLoading()
                        }
                        .retryWithDelay(RESOLVE_ADDRESS_RETRIES, RESOLVE_ADDRESS_DELAY_SEC, TimeUnit.SECONDS)
                        .doOnSuccess {
                            // Runs on the main thread because of the observeOn above.
                            onComplete(it)
                        }
                        .doOnError {
                            // Reached only once retryWithDelay stops retrying.
                            logError(it, "Error resolving address")
                            if (updateView) view.showSystemErrorDialog()
                        }
                        .doFinally {
                            if (updateView) view.hideLoading()
                        }
                        .subscribe({ }, { })
        )
    }

    private fun triggerAnalyticsInvalidLocation(address: Address) {
        // Missing address parts become empty strings, so the event always gets four strings.
        analyticsTrigger.triggerEvent(
                Property.LocationError(
                        address.thoroughfare ?: "",
                        address.locality ?: "",
                        address.adminArea ?: "",
                        address.countryName ?: ""
                )
        )
    }
}
