package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.PageInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDeviceId

/**
 * containsData and remove(deviceId, period) match on the start of the key, so they only find pages
 * whose updateData key begins with that device and period. loadData and remove(pageInfo) look up
 * PageInfo.key exactly.
 */
interface AirQualityHistoricalDataCache {

    /**
     * Match any cached page that starts with the same [GraphDeviceId] and [Period] values.
     */
    fun containsData(graphDeviceId: GraphDeviceId, period: Period): Boolean

    /**
     * Load the data cached for a specific [PageInfo].
     */
    fun loadData(pageInfo: PageInfo): AirQualityHistoricalData?

    /**
     * Removes a page from the cache.
     */
    fun remove(pageInfo: PageInfo)

    /**
     * Removes all cached pages that match both the given [GraphDeviceId] and [Period].
     */
    fun remove(graphDeviceId: GraphDeviceId, period: Period)

    /**
     * Clears the cache completely.
     */
    fun clear()

    /**
     * Add data to the provided cache key.
     *
     * @param key The cache key used to associate the data to store.
     * @param data The data to store.
     */
    fun updateData(key: String, data: AirQualityHistoricalData)
}
