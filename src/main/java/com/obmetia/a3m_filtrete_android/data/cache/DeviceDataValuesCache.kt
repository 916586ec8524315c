package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse

/**
 * Key used to access the in-memory cache for the
 * in-memory cached data values.
 */
const val DEVICE_DATA_VALUES_CACHE_DEFAULT_KEY = "device_data_values_cache"

/** Keeps the most recent device data values cached in memory */
class DeviceDataValuesCache: BaseCache<DeviceDataValuesResponse>() {
    override val defaultKey: String
        get() = DEVICE_DATA_VALUES_CACHE_DEFAULT_KEY

    /**
     * Block body, so this returns Unit rather than insert's result.
     */
    override fun set(key: String, data: DeviceDataValuesResponse) {
        InMemoryCache.insert(key, data)
    }

    override fun get(key: String): DeviceDataValuesResponse? {
        // Uses retrieve's default expiry handling, unlike PlacesCache, which also returns expired
        // entries.
        return InMemoryCache.retrieve(key = key) as DeviceDataValuesResponse?
    }
}
