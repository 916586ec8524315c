/*
 * Retrofit endpoint that looks up a filter type by UPC, emitting the full HTTP Response.
 */
package com.obmetia.a3m_filtrete_android.addfilter.barcode

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BarcodeApi {
    @GET("GetFilterType")
    fun getFilterType(@Query("UPC") upc: String): Observable<Response<FilterTypeResponse>>
}
