package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache

/** Default key for memory cache get and set. */
const val SELECTED_DEVICE_CACHE_KEY = "selected_device_default_key"

/**
 * In memory cache for the currently selected device.
 */
class SelectedDeviceCache: BaseCache<SelectedDevice>() {

    override val defaultKey: String
        get() = SELECTED_DEVICE_CACHE_KEY

    /**
     * Overwrites the previous selection, so only one device per key is kept.
     */
    override fun set(key: String, data: SelectedDevice) = InMemoryCache.insert(key, data)

    override fun get(key: String): SelectedDevice? {
        // Throws ClassCastException if another type was stored under this key.
        return InMemoryCache.retrieve(key = key) as SelectedDevice?
    }


}
