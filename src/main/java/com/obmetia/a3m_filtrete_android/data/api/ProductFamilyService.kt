/*
 * Declares the product family lookups: the family list, a family's sizes, the details for one
 * family and size, and the retailers for a list of product codes. getFilterFamilySizes keeps the
 * Retrofit Response wrapper so callers can read the HTTP status.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterFamilySizeResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.GetFilterFamilySizeDetailsResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductFamilyResponse
import com.obmetia.a3m_filtrete_android.feature.products.retailers.data.model.ProductRetailerResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

interface ProductFamilyService {

    fun getFilterFamilyList(): Observable<List<ProductFamilyResponse>>

    fun getFilterFamilySizes(familyName: String): Observable<Response<FilterFamilySizeResponse>>

    fun getFilterFamilySizeDetails(
        familyName: String,
        size: String
    ): Observable<GetFilterFamilySizeDetailsResponse>

    fun getListOfFilterRetailers(upcList: List<String>): Single<ProductRetailerResponse>
}
