/*
 * Retrofit endpoint that POSTs an IndoorAirQualityRequest body to CreateIndoorAirQualityDevice and
 * emits the IndoorAirQualityResponse as an Observable.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface IndoorAirQualityApi {

    @POST("CreateIndoorAirQualityDevice")
    fun createIndoorAirQualityDevice(@Body request: IndoorAirQualityRequest): Observable<IndoorAirQualityResponse>

}
