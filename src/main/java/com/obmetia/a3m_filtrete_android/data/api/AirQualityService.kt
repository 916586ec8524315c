/*
 * Declares one call for historical air-quality values, keyed by device type, period and timestamp,
 * plus an optional device ID, coordinates and serial number.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.network.AirQualityHistoricalDataResponse

import io.reactivex.Single

interface AirQualityService {

    fun getAirQualityHistoricalData(deviceType: String, deviceId: String?, latitude: Double?, longitude: Double?,
                                    serial: String?, period: String, timestamp: String): Single<AirQualityHistoricalDataResponse>
}
