/*
 * Registers an indoor air quality device for a DeviceLocation using the email and password set on
 * the presenter's fields. It first checks those credentials, then runs the network chain on an IO
 * thread and delivers the outcome on the main thread. When neither the presenter nor the location
 * carries an id, the chain first creates a location by zip code or by latitude and longitude. The
 * chain then sends the device request. The locationId field is shared state: location creation
 * writes it and the request builder reads it, so a repeated call reuses the created location
 * instead of creating another. Failures reach onError as string resource ids, and onFinally runs
 * after either the validation branch or the request ends.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.core.services.LocationService
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.util.Validator
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.ConnectException

import retrofit2.HttpException

class IndoorAirQualityPresenter(
    private val indoorAirQualityService: IndoorAirQualityService = IndoorAirQualityService(),
    private val locationService: LocationService = LocationService(),
    private val validator: Validator = Validator()
) : BasePresenter() {

    /**
     * Empty until a location is created here; when set it wins over the device location's own id
     * in the request, and it stops createLocationIfNeeded from creating another location.
     */
    var locationId = ""
    var emailAddress = ""
    var password = ""

    /**
     * The blank check comes before the format check, so an empty email reports the blank message
     * rather than the invalid-email one.
     */
    fun createIndoorAirQualityDevice(
        deviceLocation: DeviceLocation,
        onComplete: () -> Unit,
        onError: (Int) -> Unit,
        onFinally: () -> Unit
    ) {
        if (!isInputValid()) {
            onError.invoke(R.string.device_email_password_blank)
            onFinally.invoke()
        } else if (!validator.isEmailValid(emailAddress)) {
            onError.invoke(R.string.device_email_password_error)
            onFinally.invoke()
        } else {
            doRequest(deviceLocation, onFinally, onComplete, onError)
        }
    }

    /**
     * Both fields must be non-blank, so whitespace-only input fails here.
     */
    fun isInputValid(): Boolean {
        return emailAddress.isNotBlank() && password.isNotBlank()
    }

    private fun doRequest(
        deviceLocation: DeviceLocation,
        onFinally: () -> Unit,
        onComplete: () -> Unit,
        onError: (Int) -> Unit
    ) {
        // The subscription is kept in the inherited disposables collection rather than dropped.
        disposables.add(
            createLocationIfNeeded(deviceLocation)
                .flatMap { location: DeviceLocation ->
                    val indoorAirQualityRequest =
                        IndoorAirQualityRequest.getIndoorAirQualityRequest(
                            emailAddress,
                            password,
                            location,
                            locationId
                        )
                    // The location here carries the id returned by location creation, or is the
                    // caller's unchanged object when no creation was needed.
                    indoorAirQualityService.createIndoorAirQualityDevice(indoorAirQualityRequest)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally.invoke() }
                .subscribe({
                    onComplete.invoke()
                }, { throwable: Throwable ->
                    logError(throwable)

                        // Other network failures report no internet connection and any other
                        // error reports no server connection. HTTP codes below 400 are logged only.
                        when(throwable) {
                            is HttpException -> {
                                // For example, a 503 maps to no server connection and a 404 maps
                                // to the credentials error.
                                when {
                                    throwable.code() >= 500 -> onError.invoke(R.string.no_server_connection)
                                    throwable.code() >= 400 -> onError.invoke(R.string.device_email_password_error)
                                }
                            }
                            is ConnectException -> {
                                onError.invoke(R.string.no_internet_connection)
                            }
                            is ApiBaseService.BadIndoorCredentialsException -> {
                                onError.invoke(R.string.device_email_password_invalid)
                            }
                            is IOException -> {
                                onError.invoke(R.string.no_internet_connection)
                            }
                            else -> {
                                onError.invoke(R.string.no_server_connection)
                            }
                        }
                })
        )
    }

    private fun createLocationIfNeeded(deviceLocation: DeviceLocation): Observable<DeviceLocation> {
        val location = deviceLocation.location

        // For example, a blank locationId, a blank location id and a non-empty zip take the
        // zip-code path; an empty zip takes the latitude/longitude path; any id present skips the
        // network call.
        return if ((locationId.isBlank() && location.id.isBlank())) {
            if (location.zip.isEmpty()) {
                createLatLongLocation(deviceLocation)
            } else {
                createZipCodeLocation(deviceLocation)
            }
        } else {
            Observable.just(deviceLocation)
        }
    }

    private fun createLatLongLocation(deviceLocation: DeviceLocation): Observable<DeviceLocation> {
        val location = deviceLocation.location

        return locationService
            .createLatLongLocation(
                location.name,
                location.latLng.latitude,
                location.latLng.longitude
            )
            .map {
                // Saving the id here means a retry after a failed device request skips location
                // creation.
                locationId = it.locationId
                return@map DeviceLocation.addIdToDeviceLocation(deviceLocation, it)
            }
    }

    private fun createZipCodeLocation(deviceLocation: DeviceLocation): Observable<DeviceLocation> {
        val location = deviceLocation.location

        return locationService
            .createZipCodeLocation(
                location.name,
                location.zip,
                location.latLng
            )
            .map {
                locationId = it.locationId
                return@map DeviceLocation.addIdToDeviceLocation(deviceLocation, it)
            }
    }
}
