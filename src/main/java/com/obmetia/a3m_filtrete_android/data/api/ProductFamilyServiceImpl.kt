/*
 * Fetches product family data from Retrofit endpoints on the nested Api, whose instance comes from
 * initService unless one is passed in. Three methods return the endpoint's stream unchanged, and
 * only the retailer lookup reshapes both its input and its output.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterFamilySizeResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterRetailersResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.GetFilterFamilySizeDetailsResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductFamilyResponse
import com.obmetia.a3m_filtrete_android.feature.products.retailers.data.model.ProductRetailerResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

class ProductFamilyServiceImpl(
    private val productFamilyServiceApi: ProductFamilyServiceImpl.Api =
        initService(ProductFamilyServiceImpl.Api::class.java)
) : ProductFamilyService {

    interface Api {

        @GET("GetFilterFamilyList")
        fun getFilterFamilyList(): Observable<List<ProductFamilyResponse>>

        @GET("GetFilterFamilySizes")
        fun getFilterFamilySizes(
            @Query("familyName") familyName: String
        ): Observable<Response<FilterFamilySizeResponse>>

        @GET("GetFilterFamilySizeDetails")
        fun getFilterFamilySizeDetails(
            @Query("familyName") familyName: String,
            @Query("size") size: String
        ): Observable<GetFilterFamilySizeDetailsResponse>

        /**
         * The endpoint takes all codes in one comma-separated query value and answers with a
         * Response-wrapped list, not the ProductRetailerResponse that the interface returns.
         */
        @GET("GetListOfFilterRetailers")
        fun getListOfFilterRetailers(
            @Query("filterUPCList") filterUPCList: String
        ): Single<Response<List<FilterRetailersResponse>>>
    }

    override fun getFilterFamilyList(): Observable<List<ProductFamilyResponse>> {
        return productFamilyServiceApi.getFilterFamilyList()
    }

    override fun getFilterFamilySizes(familyName: String): Observable<Response<FilterFamilySizeResponse>> {
        return productFamilyServiceApi.getFilterFamilySizes(familyName)
    }

    override fun getFilterFamilySizeDetails(
        familyName: String,
        size: String
    ): Observable<GetFilterFamilySizeDetailsResponse> {
        return productFamilyServiceApi.getFilterFamilySizeDetails(familyName, size)
    }

    /**
     * Joins the codes with commas, so ["a", "b"] becomes "a,b", and then passes the whole
     * Response, not just its body, to ProductRetailerResponse.fromApi. A network failure skips map
     * and reaches the caller as an error of the Single.
     */
    override fun getListOfFilterRetailers(upcList: List<String>): Single<ProductRetailerResponse> {
        return productFamilyServiceApi
                .getListOfFilterRetailers(upcList.joinToString(","))
                .map {
                    ProductRetailerResponse.fromApi(it)
                }
    }
}
