/*
 * Fetches indoor air quality readings for one device, found either by its device id or by its
 * serial number.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse

import io.reactivex.Single

interface IndoorAirQualityDeviceDataService {

    fun getIndoorAirQualityDeviceData(deviceId: String): Single<IndoorAirQualityDeviceDataResponse>

    fun getIndoorAirQualityDeviceDataBySerialNumber(serialNumber: String): Single<IndoorAirQualityDeviceDataResponse>
}
