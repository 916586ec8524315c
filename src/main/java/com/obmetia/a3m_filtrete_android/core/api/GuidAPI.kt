package com.obmetia.a3m_filtrete_android.core.api

import com.obmetia.a3m_filtrete_android.core.api.model.Guid

import io.reactivex.Observable

import retrofit2.http.GET

/**
 * Fetches a new guid
 */
interface GuidAPI {

    /**
     * Returns a new guid
     */
    @GET("GetGUID")
    fun getGuid(): Observable<Guid>

}
