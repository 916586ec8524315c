package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.PageInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDeviceId
import io.reactivex.Single

/**
 * loadPage answers from the cache when it can. loadPageRemotely always calls the service; with
 * clearCache set, the implementation wipes every cached page, for all devices and periods, before
 * storing the new page.
 */
interface AirQualityHistoricalDataRepository {

    /**
     * Return whether there is any cached data for a specific device and period.
     */
    fun hasCachedData(deviceId: GraphDeviceId, period: Period): Boolean

    /**
     * Load the historical data for the provided page with special batch handling for indoor monthly.
     */
    fun loadPage(pageInfo: PageInfo): Single<AirQualityHistoricalData>

    /**
     * Re-fetch the historical data for the provided page remotely.
     */
    fun loadPageRemotely(pageInfo: PageInfo, clearCache: Boolean = false): Single<AirQualityHistoricalData>

    /**
     * Clears the cached data loaded for a specific page.
     */
    fun clearCache(pageInfo: PageInfo)

    /**
     * Clears the cached data for a specific device and period.
     */
    fun clearCache(graphDeviceId: GraphDeviceId, period: Period)

    /**
     * Clears the whole historical data cache.
     */
    fun clearCache()
}
