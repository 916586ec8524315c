package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates

/** Default key for memory cache get and set. */
const val CURRENT_LOCATION_CACHE_DEFAULT_KEY = "current_location_cache"

/** In memory cache for the current location of the user. */
class CurrentLocationCache: BaseCache<LocationCoordinates>() {
    override val defaultKey: String
        get() = CURRENT_LOCATION_CACHE_DEFAULT_KEY
    override fun set(key: String, data: LocationCoordinates) =
        InMemoryCache.insert(key, data)

    override fun get(key: String): LocationCoordinates? {
        // Throws ClassCastException if a different type was stored under this key.
        return InMemoryCache.retrieve(key = key)
                as LocationCoordinates?
    }

    /** Check if device location is stored in memory cache. */
    fun hasLocationInMemory(key: String): Boolean {
        // Checks the given key, not defaultKey, and does no cast, so any value stored there makes
        // this true.
        return InMemoryCache.retrieve(key = key) != null
    }

}
