package com.obmetia.a3m_filtrete_android.products

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each path is resolved against the base URL of the Retrofit instance that builds this interface.
 */
interface ProductFamilyApi {
    /**
     * Function to get list of filter families
     * @return List of filter families
     */
    @GET("GetFilterFamilyList")
    fun getFilterFamilyList(): Observable<List<ProductFamilyResponse>>

    /**
     * Function to get the filter sizes of a given filter family
     * @param familyName filter family name
     * @return Filter sizes of the family
     */
    @GET("GetFilterFamilySizes")
    fun getFilterFamilySizes(@Query("familyName") familyName: String): Observable<Response<FilterFamilySizeResponse>>

    /**
     * Function to get filter details for a given filter family
     * @param familyName filter family name
     * @param size size of filter
     * @return Filter details for the specified family and size
     */
    @GET("GetFilterFamilySizeDetails")
    fun getFilterFamilySizeDetails(@Query("familyName") familyName: String, @Query("size") size: String): Observable<GetFilterFamilySizeDetailsResponse>

    /**
     * Function to get list of filter retailers for the given UPCs
     * @param upcs list of filter UPCs
     * @return List of retailers for the given filters
     */
    @GET("GetListOfFilterRetailers")
    fun getListOfFilterRetailers(@Query("filterUPCList") upcs:String): Observable<Response<List<FilterRetailersResponse>>>
}
