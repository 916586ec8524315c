/*
 * Declares access to outdoor air quality devices: fetching one remotely with given quality ranges,
 * reading one back locally by the same request, and removing one by id.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.network.DeleteOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorAirQualityDataValuesRequest
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import io.reactivex.Single

interface PlacesRepository {

    fun loadRemotely(
        request: OutdoorAirQualityDataValuesRequest,
        airQualityRanges: AirQualityRanges
    ): Single<OutdoorDevice>

    /**
     * Synchronous and nullable, unlike the Single-returning calls.
     */
    fun loadLocally(request: OutdoorAirQualityDataValuesRequest): OutdoorDevice?

    fun remove(deviceId: String): Single<DeleteOutdoorDeviceResponse>
}
