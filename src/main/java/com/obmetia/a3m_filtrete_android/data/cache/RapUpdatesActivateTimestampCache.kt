package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache

/**
 * All InMemoryCache users share one key space, so this must stay unique.
 */
const val ACTIVATE_TIMESTAMP_CACHE_KEY = "activate-timestamp-cache-key"

/**
 * Used to store the timestamp when the app is activated.
 */
class RapUpdatesActivateTimestampCache : BaseCache<RapUpdatesActivateTimestamp>() {
    override val defaultKey: String
        get() = ACTIVATE_TIMESTAMP_CACHE_KEY

    override fun get(key: String): RapUpdatesActivateTimestamp? {
        // Safe cast: a value of another type gives null instead of throwing.
        return InMemoryCache.retrieve(key = key) as? RapUpdatesActivateTimestamp
    }

    /**
     * Replaces the previous timestamp, so only the latest activation time is kept.
     */
    override fun set(key: String, data: RapUpdatesActivateTimestamp) {
        InMemoryCache.insert(key, data)
    }

    // Stores the current time under the default key
    fun updateTimestamp() {
        set(defaultKey, RapUpdatesActivateTimestamp(System.currentTimeMillis()))
    }
}
