/*
 * Wraps the outdoor city API calls. Creating a city goes to the server when the user is logged in;
 * otherwise the city is saved locally with Realm, and a response is built from its city and state
 * fields. Search and delete always go straight to the API.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.outdoorcity.model.CreateOutdoorAirQualityDeviceRequest
import com.obmetia.a3m_filtrete_android.outdoorcity.model.CreateOutdoorAirQualityDeviceResponse
import com.obmetia.a3m_filtrete_android.outdoorcity.model.DeleteOutdoorAirQualityDeviceResponse
import com.obmetia.a3m_filtrete_android.outdoorcity.model.OutdoorCityInfo
import com.vicpin.krealmextensions.save
import io.reactivex.Observable

class OutdoorCityService : ApiBaseService() {

    /**
     * Retrofit interface built by the base class.
     */
    private val outdoorCityAPI = initService(OutdoorCityAPI::class.java)

    fun searchCity(searchString: String): Observable<List<OutdoorCityInfo>> {
        return outdoorCityAPI.searchCityZip(searchString)
    }

    fun createOutdoor(city: OutdoorCityInfo): Observable<CreateOutdoorAirQualityDeviceResponse> {
        return when {
            // The login state is read at call time, so each call picks its path anew.
            AuthenticationRepository.isUserLoggedIn() -> createOutdoorRemote(city)
            else -> createOutdoorLocal(city)
        }
    }

    /**
     * Only the latitude and longitude are sent in the request.
     */
    private fun createOutdoorRemote(city: OutdoorCityInfo) =
        outdoorCityAPI.createOutdoorAirQualityDevice(
            CreateOutdoorAirQualityDeviceRequest(
                city.latitude,
                city.longitude
            )
        )

    /**
     * The save happens as soon as this method runs, not on subscription; the returned Observable
     * then emits the built response once.
     */
    private fun createOutdoorLocal(city: OutdoorCityInfo): Observable<CreateOutdoorAirQualityDeviceResponse> {
        city.save()

        return Observable.just(
            CreateOutdoorAirQualityDeviceResponse(
                city = city.city,
                state = city.state
            )
        )
    }

    /**
     * Always a remote call, whatever the login state.
     */
    fun deleteOutdoorAirQualityDevice(outdoorDeviceID: String): Observable<DeleteOutdoorAirQualityDeviceResponse> {
        return outdoorCityAPI.deleteOutdoorAirQualityDevice(outdoorDeviceID)
    }

}
