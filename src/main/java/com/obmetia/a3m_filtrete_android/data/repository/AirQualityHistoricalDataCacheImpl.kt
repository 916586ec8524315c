package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.PageInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDeviceId
import com.obmetia.lib.utils.ClearOnLogout

class AirQualityHistoricalDataCacheImpl : AirQualityHistoricalDataCache, ClearOnLogout {

    private val dataCache: HashMap<String, AirQualityHistoricalData> = hashMapOf()
    /**
     * Widths in %1s and %2s are minimums, so nothing is padded. The id goes through its
     * toString(). For a period named MONTHLY, the prefix is "<id>_MONTHLY".
     */
    private val keyFormat = "%1s_%2s"

    /**
     * Match any cached page that starts with the same [GraphDeviceId] and [Period] values.
     */
    override fun containsData(graphDeviceId: GraphDeviceId, period: Period): Boolean =
        dataCache.keys.any { it.startsWith(graphDeviceId, period) }

    /**
     * Load the data cached for a specific [PageInfo].
     */
    override fun loadData(pageInfo: PageInfo): AirQualityHistoricalData? =
        dataCache[pageInfo.key]

    /**
     * Removes a page from the cache.
     */
    override fun remove(pageInfo: PageInfo) {
        dataCache.remove(pageInfo.key)
    }

    /**
     * Removes all cached pages that match both the given [GraphDeviceId] and [Period].
     */
    override fun remove(graphDeviceId: GraphDeviceId, period: Period) {
        // Removing through the keys view also drops the matching entries from the map.
        dataCache.keys.removeIf { it.startsWith(graphDeviceId, period) }
    }

    /**
     * Clears the cache completely.
     */
    override fun clear() {
        dataCache.clear()
    }

    /**
     * Add data to the provided cache key.
     *
     * @param key The cache key used to associate the data to store.
     * @param data The data to store.
     */
    override fun updateData(key: String, data: AirQualityHistoricalData) {
        dataCache[key] = data
    }

    /**
     * Checks if the provided cache key starts with the same [GraphDeviceId] and [Period] values.
     */
    private fun String.startsWith(id: GraphDeviceId, period: Period): Boolean =
        startsWith(String.format(keyFormat, id, period.name))

}
