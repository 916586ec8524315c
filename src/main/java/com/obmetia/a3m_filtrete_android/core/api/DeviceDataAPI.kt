package com.obmetia.a3m_filtrete_android.core.api

import com.obmetia.a3m_filtrete_android.core.api.model.AirQualityResponse
import com.obmetia.a3m_filtrete_android.model.DeviceList
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Device data API interface (GET)
 */
interface DeviceDataAPI {

    /**
     * Returns the dashboard devices, without sending a location.
     */
    @GET("GetDashboardValues")
    fun getDashboardValuesButLocation(): Observable<DeviceList>

    /**
     * Returns the dashboard devices for the given location.
     */
    @GET("GetDashboardValues")
    fun getDashboardValues(@Query("latitude") lat: String, @Query("longitude") lng :String): Observable<DeviceList>

    /**
     * Returns the data samples of a given device for the given period.
     */
    @GET("GetAirQualityDeviceDataValues")
    fun getDeviceValuesByPeriod(@Query("deviceID") deviceId: String, @Query("period") period: String, @Query("indoorDevice") isIndoor: Boolean): Observable<AirQualityResponse>

    /**
     * Current Air Quality Reporting based on location
     */
    @GET("GetCurrentLocationOutdoorAirQuality")
    fun getCurrentLocationOutdoorAirQuality(@Query("latitude") lat: String, @Query("longitude") lng :String, @Query("period") period: String): Observable<OutdoorDevice>
}
