/*
 * Declares the Retrofit endpoints for creating, replacing and deleting a filter. Each returns an
 * RxJava Observable that wraps the whole Retrofit Response, so callers see the HTTP status as well
 * as the body.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import com.obmetia.a3m_filtrete_android.model.api.CreateFilterRequest
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.model.api.ReplaceFilterRequest

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Query

interface FilterAPI {

    @POST("CreateFilter")
    fun createFilter(@Body createFilterRequest: CreateFilterRequest): Observable<Response<FilterResponse>>

    @POST("ReplaceFilter")
    fun replaceFilter(@Body replaceFilterRequest: ReplaceFilterRequest): Observable<Response<FilterResponse>>

    /**
     * The ID goes in a filterID query parameter, not a body. The Unit body type leaves the
     * response status as the only result callers use.
     */
    @DELETE("DeleteFilter")
    fun deleteFilter(@Query("filterID") filterId: String): Observable<Response<Unit>>
}
