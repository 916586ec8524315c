/*
 * Fetches outdoor air quality data from the service, builds an OutdoorDevice from the response and
 * the caller's ranges through the factory, and caches each built device under the request's string
 * form. loadLocally reads with the same key, so it finds only devices whose equal request was
 * loaded remotely before. remove deletes the cache entry only after the service confirms deletion.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.OutdoorDeviceService
import com.obmetia.a3m_filtrete_android.data.cache.PlacesCache
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.network.DeleteOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorAirQualityDataValuesRequest
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.AirMonitoringDeviceFactoryRawData
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.DeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import io.reactivex.Single

class PlacesRepositoryImpl(
    private val outdoorDeviceService: OutdoorDeviceService,
    private val placesCache: PlacesCache,
    private val outdoorDeviceFactory: DeviceFactory<in AirMonitoringDeviceFactoryRawData<OutdoorInfoResponse>, OutdoorDevice>
) : PlacesRepository {

    override fun loadRemotely(
        request: OutdoorAirQualityDataValuesRequest,
        airQualityRanges: AirQualityRanges
    ): Single<OutdoorDevice> =
        outdoorDeviceService.getAirQualityDataValues(request)
            .map {
                // Ranges travel with the raw response so the factory can use them. The cache keeps
                // only the device built on the last successful load, and a service error caches
                // nothing.
                outdoorDeviceFactory.create(
                    AirMonitoringDeviceFactoryRawData(
                        deviceResponse = it,
                        ranges = airQualityRanges
                    )
                )
            }
            .doOnSuccess { placesCache.set(request.toString(), it) }

    override fun loadLocally(
        request: OutdoorAirQualityDataValuesRequest
    ): OutdoorDevice? = placesCache.get(request.toString())

    override fun remove(deviceId: String): Single<DeleteOutdoorDeviceResponse> =
        outdoorDeviceService.removeOutdoor(deviceId)
            .doOnSuccess {
                // The key is rebuilt as a ByLocationId request, so only an entry cached under a
                // request with the same toString is cleared.
                placesCache.delete(
                    OutdoorAirQualityDataValuesRequest.ByLocationId(deviceId)
                        .toString()
                )
            }
}
