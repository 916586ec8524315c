package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice

/** Key used in the set and get methods */
const val PLACES_CACHE_DEFAULT_KEY = "places_values_cache"

//These values are stored in-memory
class PlacesCache: BaseCache<OutdoorDevice>() {
    override val defaultKey: String
        get() = PLACES_CACHE_DEFAULT_KEY

    /**
     * Overwrites any earlier place stored under the same key.
     */
    override fun set(key: String, data: OutdoorDevice) = InMemoryCache.insert(key, data)

    override fun get(key: String): OutdoorDevice? {
        // Passes liveForever = true, so an expired place is still returned.
        return InMemoryCache.retrieve(liveForever = true, key = key) as OutdoorDevice?
    }
}
