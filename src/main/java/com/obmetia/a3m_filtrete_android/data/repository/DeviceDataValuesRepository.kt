/*
 * Declares per-device, per-period chart data loads, each split into a cache read and a network
 * fetch, with indoor and outdoor data kept apart.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse

import io.reactivex.Single

/**
 * Used as the device id for data fetched by coordinates, which has no device id of its own.
 */
internal const val CURRENT_LOCATION_DEVICE_ID = "current_location"

interface DeviceDataValuesRepository {

    fun hasCachedIndoorDataValuesFor(deviceId: String, period: SpeckPeriod): Boolean

    /**
     * Only indoor entries can be cleared through this contract.
     */
    fun clearCachedIndoorDataValuesFor(deviceId: String, period: SpeckPeriod)

    fun hasCachedOutdoorDataValuesFor(deviceId: String, period: SpeckPeriod): Boolean

    fun loadIndoorDetailsLocally(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse>

    fun loadIndoorDetailsRemotely(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse>

    fun loadOutdoorDetailsLocally(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse>

    fun loadOutdoorDetailsRemotely(deviceId: String, period: SpeckPeriod): Single<DeviceDataValuesResponse>

    /**
     * Takes no coordinates, because only one cached entry per period exists for the current
     * location.
     */
    fun loadCurrentOutdoorDetailsLocally(period: SpeckPeriod): Single<DeviceDataValuesResponse>

    fun loadCurrentOutdoorDetailsRemotely(
        locationCoordinates: LocationCoordinates,
        period: SpeckPeriod
    ): Single<DeviceDataValuesResponse>
}
