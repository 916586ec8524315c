/*
 * Implements IndoorDeviceService over a Retrofit interface in which every endpoint carries the
 * AppID header from the constructor. Most calls pass their request or id straight through.
 * Registration first packs its three strings into RegisterIndoorDeviceRequest, which is sent as
 * the body. The returned Singles are Retrofit's own, so each request runs only when a caller
 * subscribes.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.CheckRapResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceUpdateResponse
import com.obmetia.a3m_filtrete_android.data.model.network.RegisterIndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest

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
 * appId defaults to null, and in that case Retrofit sends no AppID header on any of these calls.
 */
class IndoorDeviceServiceImpl(private val indoorDeviceApi: Api = initService(Api::class.java),
                              private val appId: String? = null) : IndoorDeviceService {

    override fun createIndoorAirQualityDevice(createIndoorRequest: IndoorAirQualityRequest): Single<IndoorDeviceUpdateResponse> = indoorDeviceApi.createIndoorDevice(appId, createIndoorRequest)

    /**
     * The three strings are passed by position, so swapping serialNumber and firmwareVersion would
     * still compile but would send the values in the wrong fields.
     */
    override fun registerIndoorDevice(indoorDeviceType: String, serialNumber: String, firmwareVersion: String): Single<RegisterIndoorDeviceResponse> =
        indoorDeviceApi.registerIndoorDevice(appId, RegisterIndoorDeviceRequest(indoorDeviceType, serialNumber, firmwareVersion))

    override fun checkRap(serialNumber: String): Single<CheckRapResponse> = indoorDeviceApi.checkRap(appId, serialNumber)

    override fun deleteIndoorDevice(indoorDeviceId: String): Single<IndoorDeviceUpdateResponse> =
        indoorDeviceApi.deleteIndoorAirQualityDevice(appId, indoorDeviceId)

    /**
     * Updates go to UpdateIndoorAirQualityDevice with Version 4.0, while creation uses 4.1, and
     * the two take different body types.
     */
    override fun updateIndoorDevice(updateIndoorRequest: UpdateIndoorRequest, useLongTimeout: Boolean): Single<IndoorDeviceUpdateResponse> =
        indoorDeviceApi.updateIndoorAirQualityDevice(appId, updateIndoorRequest)

    interface Api {
        @Headers("Version: 4.1")
        @POST("CreateIndoorAirQualityDevice")
        fun createIndoorDevice(@Header("AppID") appId: String?,
                               @Body request: IndoorAirQualityRequest): Single<IndoorDeviceUpdateResponse>


        @Headers("Version: 3.0")
        @POST("RegisterIndoorDevice")
        fun registerIndoorDevice(@Header("AppID") appId: String?,
                                 @Body request: RegisterIndoorDeviceRequest): Single<RegisterIndoorDeviceResponse>


        @GET("CheckRAP")
        @Headers("Version: 4.0")
        fun checkRap(@Header("AppID") appId: String?,
                     @Query("serialNumber") serialNumber: String): Single<CheckRapResponse>

        // Deletion sends the id as the indoorDeviceID query parameter rather than in a body, and
        // it still returns an IndoorDeviceUpdateResponse.
        @DELETE("DeleteIndoorAirQualityDevice")
        @Headers("Version: 3.0")
        fun deleteIndoorAirQualityDevice(@Header("AppID") appId: String?,
                                         @Query("indoorDeviceID") indoorDeviceId: String): Single<IndoorDeviceUpdateResponse>

        @Headers("Version: 4.0")
        @PUT("UpdateIndoorAirQualityDevice")
        fun updateIndoorAirQualityDevice(@Header("AppID") appId: String?,
                                         @Body request: UpdateIndoorRequest): Single<IndoorDeviceUpdateResponse>
    }

    /**
     * Body for RegisterIndoorDevice. The configured converter turns its property names into the
     * body's field names, so renaming a property changes what is sent.
     */
    data class RegisterIndoorDeviceRequest(val indoorDeviceType: String,
                                           val serialNumber: String,
                                           val firmwareVersion: String)
}
