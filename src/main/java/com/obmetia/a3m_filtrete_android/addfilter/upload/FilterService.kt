/*
 * Hands filter requests to FilterAPI, converting a NewFilter into the request body each endpoint
 * expects. The Observable goes straight back to the caller without a subscription, so the caller
 * decides when the request runs and on which scheduler.
 */
package com.obmetia.a3m_filtrete_android.addfilter.upload

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.model.NewFilter
import com.obmetia.a3m_filtrete_android.model.api.CreateFilterRequest
import com.obmetia.a3m_filtrete_android.model.api.FilterResponse
import com.obmetia.a3m_filtrete_android.model.api.ReplaceFilterRequest

import io.reactivex.Observable

import retrofit2.Response

class FilterService : ApiBaseService() {

    /**
     * Obtained once per FilterService instance from the inherited initService.
     */
    private val filterAPI = initService(FilterAPI::class.java)

    fun createFilter(newFilter: NewFilter): Observable<Response<FilterResponse>> {
        return filterAPI.createFilter(CreateFilterRequest.fromNewFilter(newFilter))
    }

    fun deleteFilter(filterId: String): Observable<Response<Unit>> {
        return filterAPI.deleteFilter(filterId)
    }

    fun replaceFilter(newFilter: NewFilter, oldFilterId: String): Observable<Response<FilterResponse>> {
        // The argument order is swapped here: the request factory takes the old filter ID first,
        // then the new filter.
        return filterAPI.replaceFilter(ReplaceFilterRequest.fromNewFilter(oldFilterId, newFilter))
    }
}
