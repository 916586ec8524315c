/*
 * Implements the outdoor device operations by forwarding each one to a Retrofit endpoint on the
 * nested Api, putting the constructor's appId in the AppID header of every call. The Api instance
 * defaults to what initService returns. appId defaults to null, and Retrofit sends no AppID header
 * when the value is null. Five of the six endpoints carry a fixed Version: 4.0 header, and only
 * delete uses 3.0.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceRequest
import com.obmetia.a3m_filtrete_android.data.model.network.CreateOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeleteOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorAirQualityDataValuesRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceListRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.data.model.network.SearchOutdoorDeviceResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class OutdoorDeviceServiceImpl(
    private val outdoorDeviceApi: Api = initService(Api::class.java),
    private val appId: String? = null
) : OutdoorDeviceService {

    interface Api {

        @GET("GetOutdoorAirQualityDeviceData")
        @Headers("Version: 4.0")
        fun getOutdoorDataValues(
            @Header("AppID") appId: String?,
            @Query("outdoorDeviceId") outdoorDeviceId: String
        ): Single<OutdoorInfoResponse>

        /**
         * Overload of the same endpoint that locates the device by coordinates instead of by id;
         * Kotlin picks it from the argument types.
         */
        @GET("GetOutdoorAirQualityDeviceData")
        @Headers("Version: 4.0")
        fun getOutdoorDataValues(
            @Header("AppID") appId: String?,
            @Query("latitude") latitude: Double,
            @Query("longitude") longitude: Double
        ): Single<OutdoorInfoResponse>

        /**
         * Latitude and longitude are nullable, and Retrofit leaves a null query parameter out of
         * the URL, so passing nulls requests the list without any position.
         */
        @GET("GetOutdoorAirQualityDeviceList")
        @Headers("Version: 4.0")
        fun getOutdoorDeviceList(
            @Header("AppID") appId: String?,
            @Query("latitude") latitude: Double?,
            @Query("longitude") longitude: Double?
        ): Single<List<OutdoorInfoResponse>>

        @GET("SearchCityZip")
        @Headers("Version: 4.0")
        fun searchCityZip(
            @Header("AppID") appId: String?,
            @Query("searchString") searchString: String
        ): Single<List<SearchOutdoorDeviceResponse>>

        @POST("CreateOutdoorAirQualityDevice")
        @Headers("Version: 4.0")
        fun createOutdoorAirQualityDevice(
            @Header("AppID") appId: String?,
            @Body request: CreateOutdoorDeviceRequest
        ): Single<CreateOutdoorDeviceResponse>

        /**
         * Unlike the other endpoints, this one sends Version: 3.0, and its query name is spelled
         * outdoorDeviceID with a capital D.
         */
        @DELETE("DeleteOutdoorAirQualityDevice")
        @Headers("Version: 3.0")
        fun deleteOutdoorAirQualityDevice(
            @Header("AppID") appId: String?,
            @Query("outdoorDeviceID") outdoorDeviceID: String
        ): Single<DeleteOutdoorDeviceResponse>
    }

    /**
     * Because this when is used as an expression with no else branch, it must cover every subtype
     * of the request, so a new subtype has to be handled here before the code compiles.
     */
    override fun getAirQualityDataValues(
        request: OutdoorAirQualityDataValuesRequest
    ): Single<OutdoorInfoResponse> =
        when (request) {
            is OutdoorAirQualityDataValuesRequest.ByLocationId ->
                outdoorDeviceApi.getOutdoorDataValues(appId, request.outdoorId)
            is OutdoorAirQualityDataValuesRequest.ByCoordinates ->
                outdoorDeviceApi.getOutdoorDataValues(
                    appId,
                    request.latitude,
                    request.longitude
                )
        }

    /**
     * with makes the nullable coordinates the receiver, and this?.latitude and this?.longitude
     * turn a missing value into two nulls. For example, null coordinates produce a
     * GetOutdoorAirQualityDeviceList call that has no query parameters and only the AppID and
     * Version headers.
     */
    override fun getOutdoorDeviceList(request: OutdoorDeviceListRequest): Single<List<OutdoorInfoResponse>> =
        with(request.coordinates) {
            outdoorDeviceApi.getOutdoorDeviceList(appId, this?.latitude, this?.longitude)
        }

    override fun searchLocation(searchString: String): Single<List<SearchOutdoorDeviceResponse>> =
        outdoorDeviceApi.searchCityZip(appId, searchString)

    override fun createOutdoor(createOutdoorRequest: CreateOutdoorDeviceRequest): Single<CreateOutdoorDeviceResponse> =
        outdoorDeviceApi.createOutdoorAirQualityDevice(appId, createOutdoorRequest)

    override fun removeOutdoor(outdoorDeviceId: String): Single<DeleteOutdoorDeviceResponse> =
        outdoorDeviceApi.deleteOutdoorAirQualityDevice(appId, outdoorDeviceId)
}
