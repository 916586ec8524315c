/*
 * Adapts FilterService onto a Retrofit interface. It converts the app's NewFilter into request
 * bodies and reduces update responses to the filter id. Each method builds its request and returns
 * the Api's Single or Completable without subscribing, so no network work starts until a caller
 * subscribes. The Api instance and the AppID value are fixed at construction, and only
 * GetFilterInfo sends that AppID.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.Guid
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.CreateFilterRequest
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.GetFilterInfoResponse
import com.obmetia.a3m_filtrete_android.data.model.network.ReplaceFilterRequest
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateFilterRequest
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateFilterResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Both constructor values can be passed in, so a substitute Api can replace the default one from
 * initService; appId is null by default.
 */
class FilterServiceImpl(private val filterDeviceApi: Api = initService(Api::class.java),
                        private val appId: String? = null) : FilterService {

    override fun createFilter(newFilter: NewFilter): Single<FilterResponse> = filterDeviceApi.createFilter(CreateFilterRequest.fromNewFilter(newFilter))

    override fun replaceFilter(newFilter: NewFilter, oldFilterId: String): Single<FilterResponse> = filterDeviceApi.replaceFilter(ReplaceFilterRequest.fromNewFilter(oldFilterId, newFilter))

    /**
     * Renaming and changing the replacement date share the UpdateFilter endpoint. The
     * UpdateFilterRequest factory decides which field is set, and both calls emit only the
     * filterId from the response.
     */
    override fun renameFilter(deviceId: String, newLabel: String): Single<String> = filterDeviceApi.updateFilter(UpdateFilterRequest.renameFilter(deviceId, newLabel))
        .map { updateFilterResponse -> updateFilterResponse.filterId }

    override fun changeReplacementDate(deviceId: String, replacementDate: String) = filterDeviceApi.updateFilter(UpdateFilterRequest.changeReplacementDate(deviceId, replacementDate))
        .map { updateFilterResponse -> updateFilterResponse.filterId }

    override fun removeFilter(deviceId: String): Completable = filterDeviceApi.deleteFilter(deviceId)

    /**
     * A null macAddress makes Retrofit leave that query parameter out, so the request carries only
     * UPC.
     */
    override fun checkFilter(upc: String, macAddress: String?): Single<CheckFilterResponse> = filterDeviceApi.checkFilter(upc, macAddress)

    /**
     * When appId is null, Retrofit omits the AppID header rather than sending an empty value.
     */
    override fun getFilterInfo(): Single<GetFilterInfoResponse> = filterDeviceApi.getFilterInfo(appId)

    override fun getGuid(): Single<Guid> = filterDeviceApi.getGuid()

    /**
     * Each endpoint declares its own Version header, and they differ (2.0 to 4.1), so changing one
     * endpoint's version leaves the others as they are.
     */
    interface Api {
        @GET("GetFilterInfo")
        @Headers("Version: 3.0")
        fun getFilterInfo(@Header("AppID") appId: String?): Single<GetFilterInfoResponse>

        @Headers("Version: 4.1")
        @POST("CreateFilter")
        fun createFilter(@Body createFilterRequest: CreateFilterRequest): Single<FilterResponse>

        @Headers("Version: 4.1")
        @POST("ReplaceFilter")
        fun replaceFilter(@Body replaceFilterRequest: ReplaceFilterRequest): Single<FilterResponse>

        @DELETE("DeleteFilter")
        @Headers("Version: 2.0")
        fun deleteFilter(@Query("filterID") filterId: String): Completable

        @Headers("Version: 3.0")
        @PUT("UpdateFilter")
        fun updateFilter(@Body filterUpdateRequest: UpdateFilterRequest): Single<UpdateFilterResponse>

        @GET("GetGUID")
        fun getGuid(): Single<Guid>

        @GET("CheckFilter")
        @Headers("Version: 4.1")
        fun checkFilter(@Query("UPC") upc: String, @Query("macAddress") macAddress: String?): Single<CheckFilterResponse>
    }
}
