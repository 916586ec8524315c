/*
 * Declares the Retrofit endpoints for outdoor locations: searching cities, creating an outdoor air
 * quality device from a chosen city, and deleting one by ID. Each call returns an RxJava
 * Observable, so no request is sent until it is subscribed.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity

import com.obmetia.a3m_filtrete_android.outdoorcity.model.CreateOutdoorAirQualityDeviceRequest
import com.obmetia.a3m_filtrete_android.outdoorcity.model.CreateOutdoorAirQualityDeviceResponse
import com.obmetia.a3m_filtrete_android.outdoorcity.model.DeleteOutdoorAirQualityDeviceResponse
import com.obmetia.a3m_filtrete_android.outdoorcity.model.OutdoorCityInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OutdoorCityAPI {

    /**
     * searchString goes in the query string, for example SearchCityZip?searchString=Aus, and the
     * path resolves against the Retrofit base URL.
     */
    @GET("SearchCityZip")
    fun searchCityZip(@Query("searchString") searchString: String)
            : Observable<List<OutdoorCityInfo>>

    /**
     * The request object is serialized as the body of the POST.
     */
    @POST("CreateOutdoorAirQualityDevice")
    fun createOutdoorAirQualityDevice(@Body request : CreateOutdoorAirQualityDeviceRequest)
            : Observable<CreateOutdoorAirQualityDeviceResponse>

    /**
     * The device ID is sent as a query parameter, because this DELETE has no body.
     */
    @DELETE("DeleteOutdoorAirQualityDevice")
    fun deleteOutdoorAirQualityDevice(@Query("outdoorDeviceID") outdoorDeviceID: String)
            : Observable<DeleteOutdoorAirQualityDeviceResponse>
}
