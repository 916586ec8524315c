/*
 * Declares the indoor device lifecycle calls: create an air quality device, register hardware by
 * type, serial number and firmware, run the RAP check by serial number, delete and update. Each
 * call returns a single RxJava response.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.CheckRapResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceUpdateResponse
import com.obmetia.a3m_filtrete_android.data.model.network.RegisterIndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UpdateIndoorRequest

import io.reactivex.Single

interface IndoorDeviceService {

    fun createIndoorAirQualityDevice(createIndoorRequest: IndoorAirQualityRequest): Single<IndoorDeviceUpdateResponse>

    /**
     * The implementation wraps these three strings into one request body.
     */
    fun registerIndoorDevice(indoorDeviceType: String, serialNumber: String, firmwareVersion: String): Single<RegisterIndoorDeviceResponse>

    fun checkRap(serialNumber: String): Single<CheckRapResponse>

    fun deleteIndoorDevice(indoorDeviceId: String): Single<IndoorDeviceUpdateResponse>

    fun updateIndoorDevice(updateIndoorRequest: UpdateIndoorRequest, useLongTimeout: Boolean = false): Single<IndoorDeviceUpdateResponse>
}
