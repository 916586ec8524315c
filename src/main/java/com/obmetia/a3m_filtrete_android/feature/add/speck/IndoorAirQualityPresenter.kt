/*
 * Collects an indoor air quality device account's email and password, checks them locally, then
 * registers the device against a property location. createIndoorAirQualityDevice first resolves a
 * location through createLocationIfNeeded. That step passes the given DeviceLocation through or
 * creates a property by zip code or by coordinates. It then builds an IndoorAirQualityRequest and
 * sends it through IndoorDeviceService, on the io scheduler, with callbacks delivered on the main
 * thread. The mutable fields are shared state: callers set emailAddress and password before
 * validating or creating, and the location step both reads and overwrites locationId.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceServiceImpl
import com.obmetia.a3m_filtrete_android.data.api.base.BadIndoorCredentialsException
import com.obmetia.a3m_filtrete_android.data.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.data.repository.PropertiesRepository
import com.obmetia.a3m_filtrete_android.shared.base.BasePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatString
import com.obmetia.a3m_filtrete_android.shared.utils.RegexValidator
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.ConnectException
import java.util.Date

import retrofit2.HttpException

class IndoorAirQualityPresenter(
    private val locationRepository: PropertiesRepository,
    private val indoorAirQualityService: IndoorDeviceService = IndoorDeviceServiceImpl(),
    private val regexValidator: RegexValidator = RegexValidator()) : BasePresenter() {

    var emailAddress = ""
    var password = ""
    /**
     * When blank, a created property's id is written here, so a retry after a failed device
     * request reuses that property instead of creating another one.
     */
    var locationId = ""

    /**
     * The blank check runs first, so an empty email gets the blank message rather than the format
     * error; only input passing both checks reaches onSuccess.
     */
    fun validateCredentials(onSuccess: () -> Unit, onError: (Int) -> Unit) {
        if (isInputValid().not()) {
            onError(R.string.device_email_password_blank)
        } else if (regexValidator.isEmailValid(emailAddress).not()) {
            onError(R.string.device_email_password_error)
        } else {
            onSuccess()
        }
    }

    fun isInputValid(): Boolean {
        return emailAddress.isNotBlank() && password.isNotBlank()
    }

    fun createIndoorAirQualityDevice(deviceLocation: DeviceLocation,
                                     onComplete: () -> Unit,
                                     onError: (serverError: Int) -> Unit,
                                     onFinally: () -> Unit) {

        disposables.add(createLocationIfNeeded(deviceLocation)
                .flatMap {
                    // The locationId field wins over the id carried in the resolved
                    // DeviceLocation; after a property is created, both hold the same id.
                    val indoorAirQualityRequest = IndoorAirQualityRequest.createSpeckIndoorAirQualityRequest(emailAddress,
                            password,
                            it.name,
                            if (locationId.isNotBlank()) locationId else it.location.id,
                            Date().toFormatString("yyyy-MM-dd") ?: "")
                    indoorAirQualityService.createIndoorAirQualityDevice(indoorAirQualityRequest)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe({
                               onComplete()
                           }, {
                               logError(it)
                               // ConnectException is a subclass of IOException, so its branch must
                               // stay above the IOException branch. Any other throwable, including
                               // failures from property creation that match none of these types,
                               // gets the no_server_connection message.
                               when (it) {
                                   is HttpException -> when {
                                       // Order matters: 5xx must be tested first, since those
                                       // codes also pass the >= 400 test. Codes below 400 call
                                       // no onError, but onFinally still runs.
                                       it.code() >= 500 -> onError(R.string.no_server_connection)
                                       it.code() >= 400 -> onError(R.string.device_email_password_error)
                                   }
                                   is ConnectException -> onError(R.string.no_internet_connection)
                                   is BadIndoorCredentialsException -> onError(R.string.device_email_password_invalid)
                                   is IOException -> onError(R.string.no_internet_connection)
                                   else -> onError(R.string.no_server_connection)
                               }
                           }))
    }

    /**
     * First check to see if a locationId exists
     * Else if id is blank and ZipCode exists, create location with zip code
     * Finally, if no id and no zipCode, use latLong coordinates instead
     */
    private fun createLocationIfNeeded(deviceLocation: DeviceLocation): Single<DeviceLocation> {
        var indoorAirQualityRequest: Single<DeviceLocation> = Single.just(deviceLocation)
        val indoorDeviceLocation = deviceLocation.location

        // A property is created only when neither the field nor the incoming location has an id.
        // Then a non-empty zip takes the zip path (a whitespace-only zip counts as non-empty
        // here), and an empty zip falls back to latLng.
        if (locationId.isBlank() && indoorDeviceLocation.id.isBlank()) {
            indoorAirQualityRequest = if (indoorDeviceLocation.zip.isNotEmpty()) {
                createZipCodeLocation(deviceLocation)
            } else {
                createLatLongLocation(deviceLocation)
            }
        }

        return indoorAirQualityRequest
    }

    private fun createLatLongLocation(deviceLocation: DeviceLocation): Single<DeviceLocation> {
        val indoorDeviceLocation = deviceLocation.location
        return locationRepository.createProperty(propertyLabel = indoorDeviceLocation.name,
                latitude = indoorDeviceLocation.latLng.latitude,
                longitude = indoorDeviceLocation.latLng.longitude).map {
            // Stored before the device request runs, so the id survives if that request fails; the
            // returned DeviceLocation carries the new id into the flatMap.
            locationId = it.locationId
            DeviceLocation.addIdToDeviceLocation(deviceLocation, it)
        }
    }

    private fun createZipCodeLocation(deviceLocation: DeviceLocation): Single<DeviceLocation> {
        val indoorDeviceLocation = deviceLocation.location
        return locationRepository.createProperty(propertyLabel = indoorDeviceLocation.name,
                zip = indoorDeviceLocation.zip).map {
            locationId = it.locationId
            DeviceLocation.addIdToDeviceLocation(deviceLocation, it)
        }
    }
}
