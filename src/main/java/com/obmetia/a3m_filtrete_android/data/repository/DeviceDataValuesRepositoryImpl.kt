/*
 * Reads and writes per-device chart data through a string-keyed cache, with each network fetch
 * storing its result under a key built from the indoor flag, device id and period. Local loads
 * emit the cached response or fail with a NullPointerException, leaving any fallback to callers.
 * Current-location data is fetched by coordinates, converted into the common response shape and
 * cached under CURRENT_LOCATION_DEVICE_ID, so one entry per period is kept whatever the
 * coordinates.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.CurrentLocationOutdoorAirQualityService
import com.obmetia.a3m_filtrete_android.data.api.DeviceDataValuesService
import com.obmetia.a3m_filtrete_android.data.cache.DeviceDataValuesCache
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDevicePropertiesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.SampleListInfoResponse

import io.reactivex.Single

class DeviceDataValuesRepositoryImpl(
    private val deviceDataValuesService: DeviceDataValuesService,
    private val deviceDataValuesCache: DeviceDataValuesCache,
    private val currentDeviceDataService: CurrentLocationOutdoorAirQualityService
) : DeviceDataValuesRepository {

    override fun hasCachedIndoorDataValuesFor(deviceId: String, period: SpeckPeriod): Boolean {
        // createCacheKey and parseCacheKey yield the same string, so this checks the entry the
        // indoor loads write: device "d1" becomes "true d1 " followed by the period text.
        return deviceDataValuesCache.get(createCacheKey(true, deviceId, period.toString())) != null
    }

    override fun clearCachedIndoorDataValuesFor(deviceId: String, period: SpeckPeriod) {
        // Removes only the indoor entry; the outdoor entry for the same device and period stays.
        deviceDataValuesCache.delete(createCacheKey(true, deviceId, period.toString()))
    }

    override fun hasCachedOutdoorDataValuesFor(deviceId: String, period: SpeckPeriod): Boolean {
        return deviceDataValuesCache.get(createCacheKey(false, deviceId, period.toString())) != null
    }

    override fun loadIndoorDetailsLocally(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse> {
        val cacheKey = parseCacheKey(deviceId, period, true)
        val response = deviceDataValuesCache.get(cacheKey)

        return response?.let {
            Single.just(it)
        } ?: Single.error(NullPointerException("No cached indoor device data values available"))
    }

    override fun loadIndoorDetailsRemotely(
        deviceId: String,
        period: SpeckPeriod
    ): Single<DeviceDataValuesResponse> {
        // doAfterSuccess stores the payload only after the subscriber has received it; a failed
        // request leaves any existing cache entry in place.
        return deviceDataValuesService.getIndoorDataValues(deviceId, period).doAfterSuccess { payload ->
            val cacheKey = parseCacheKey(deviceId, period, true)
            deviceDataValuesCache.set(cacheKey, payload)
        }
    }

    override fun loadOutdoorDetailsLocally(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse> {
        // The false flag keeps outdoor entries apart from indoor ones for the same device and
        // period.
        val cacheKey = parseCacheKey(deviceId, period, false)
        val response = deviceDataValuesCache.get(cacheKey)

        return response?.let {
            Single.just(it)
        } ?: Single.error(NullPointerException("No cached outdoor device data values available"))
    }

    override fun loadOutdoorDetailsRemotely(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse> {
        return deviceDataValuesService.getOutdoorDataValues(deviceId, period).doAfterSuccess { payload ->
            val cacheKey = parseCacheKey(deviceId, period, false)
            deviceDataValuesCache.set(cacheKey, payload)
        }
    }

    override fun loadCurrentOutdoorDetailsLocally(period: SpeckPeriod): Single<DeviceDataValuesResponse> {
        // The fixed id means this reads whatever the last coordinate fetch for this period stored,
        // whatever location it was for.
        val cacheKey = parseCacheKey(CURRENT_LOCATION_DEVICE_ID, period, false)
        val response = deviceDataValuesCache.get(cacheKey)

        return response?.let {
            Single.just(it)
        } ?: Single.error(NullPointerException("No cached current outdoor device data values available"))
    }

    override fun loadCurrentOutdoorDetailsRemotely(
        locationCoordinates: LocationCoordinates,
        period: SpeckPeriod
    ): Single<DeviceDataValuesResponse> {
        return currentDeviceDataService
            .getCurrentLocationOutdoorAirQuality(locationCoordinates, period)
            .map { it.toDeviceDataValueResponse() }
            .doAfterSuccess { payload ->
                val cacheKey = parseCacheKey(CURRENT_LOCATION_DEVICE_ID, period, false)
                // Each fetch overwrites the previous current-location entry for this period.
                deviceDataValuesCache.set(cacheKey, payload)
            }
    }

    /**
     * An empty ultrafine sample list; the samples are carried in outdoorDeviceInfo. The current
     * location is never an indoor device.
     */
    private fun CurrentOutdoorDeviceResponse.toDeviceDataValueResponse(): DeviceDataValuesResponse {
        // Unqualified names such as period, lastUpload and the sample lists come from the
        // CurrentOutdoorDeviceResponse receiver, so period is the response's own value.
        return DeviceDataValuesResponse(
            isIndoorDevice = false,
            deviceId = CURRENT_LOCATION_DEVICE_ID,
            period = period,
            lastUpload = lastUpload,
            indoorDeviceInfo = null,
            outdoorDeviceInfo = OutdoorDevicePropertiesResponse(
                city = city,
                state = state,
                country = country,
                lastUploadTemperature = lastUploadTemperature,
                lastUploadHumidity = lastUploadHumidity,
                pmTwoPointFiveSamples = pmTwoPointFiveSamples,
                pmTenSamples = pmTenSamples,
                iaqSamples = iaqSamples
            ),
            ultrafineSampleInfo = SampleListInfoResponse(
                timestamp = "",
                measureUnit = "",
                measureRanges = emptyList(),
                rangeImage = null
            ),
            pmTwoPointFiveSampleInfo = pmTwoPointFiveSampleInfo,
            pmTenSampleInfo = pmTenSampleInfo,
            iaqSampleInfo = iaqSampleInfo
        )
    }

    /**
     * Same format as createCacheKey with the parameters reordered; both interpolate the period's
     * toString, so keys built by either one match.
     */
    private fun parseCacheKey(deviceId: String, period: SpeckPeriod, isForIndoor: Boolean): String {
        return "$isForIndoor $deviceId $period"
    }

    private fun createCacheKey(indoorDevice: Boolean, deviceId: String, period: String): String {
        return "$indoorDevice $deviceId $period"
    }

}
