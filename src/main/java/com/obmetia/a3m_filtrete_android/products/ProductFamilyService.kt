/*
 * Forwards product family requests to the ProductFamilyApi Retrofit interface, built by the
 * inherited initService. Each method returns the API's Observable without subscribing, so no
 * request starts until the presenter subscribes.
 */
package com.obmetia.a3m_filtrete_android.products

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService

import io.reactivex.Observable

import retrofit2.Response

class ProductFamilyService : ApiBaseService() {

    private val productsFamilyApi: ProductFamilyApi =
        initService(ProductFamilyApi::class.java)

    fun getFilterFamilyList(): Observable<List<ProductFamilyResponse>> =
        productsFamilyApi.getFilterFamilyList()

    /**
     * Keeps Retrofit's Response wrapper, so callers must handle a missing body.
     */
    fun getFilterFamilySizes(familyName: String): Observable<Response<FilterFamilySizeResponse>> =
        productsFamilyApi.getFilterFamilySizes(familyName)

    fun getFilterFamilySizeDetails(
        familyName: String,
        size: String
    ): Observable<GetFilterFamilySizeDetailsResponse> =
        productsFamilyApi.getFilterFamilySizeDetails(familyName, size)

    fun getListOfFilterRetailers(upcList: List<String>): Observable<ProductRetailerResponse> =
        productsFamilyApi.getListOfFilterRetailers(upcList.joinToString(separator = ",")).map {
            ProductRetailerResponse.fromApi(it)
        }
}
