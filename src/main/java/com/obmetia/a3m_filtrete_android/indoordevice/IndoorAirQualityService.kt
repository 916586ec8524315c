/*
 * Sends the device-creation request through a Retrofit interface built by the inherited
 * initService and returns its Observable unchanged.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService

import io.reactivex.Observable

class IndoorAirQualityService : ApiBaseService() {

    /**
     * Built once, when the service is constructed.
     */
    private val indoorAirQualityApi = initService(IndoorAirQualityApi::class.java)

    fun createIndoorAirQualityDevice(indoorAirQualityRequest: IndoorAirQualityRequest): Observable<IndoorAirQualityResponse> {
        return indoorAirQualityApi.createIndoorAirQualityDevice(indoorAirQualityRequest)
    }
}
