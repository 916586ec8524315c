/*
 * Stores HVACProResponse objects in the shared InMemoryCache, keyed by strings with hvacpro_cache
 * as the default.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse

const val HVACPRO_CACHE_DEFAULT_KEY = "hvacpro_cache"

class HvacProCache : BaseCache<HVACProResponse>() {

    override val defaultKey = HVACPRO_CACHE_DEFAULT_KEY

    /**
     * A null from retrieve stays null; an object of another type under the same key makes this
     * cast throw ClassCastException.
     */
    override fun get(key: String): HVACProResponse? =
        InMemoryCache.retrieve(key = key) as HVACProResponse?

    override fun set(key: String, data: HVACProResponse) {
        InMemoryCache.insert(key, data)
    }
}
