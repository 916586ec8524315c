package com.obmetia.a3m_filtrete_android.core.api

import com.obmetia.a3m_filtrete_android.model.api.CreateLocationRequest
import com.obmetia.a3m_filtrete_android.model.api.CreateLocationResponse
import com.obmetia.a3m_filtrete_android.model.api.GetLocationResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Location data API interface
 */
interface LocationDataAPI {

    /**
     * Adds a location
     */
    @POST("CreateLocation")
    fun createLocation(
        @Body
        createLocationRequest: CreateLocationRequest
    ): Observable<CreateLocationResponse>

    /**
     * Returns the account's locations
     * */
    @GET("GetLocationList")
    fun getLocationList(): Observable<List<GetLocationResponse>>
}
