/*
 * Keeps TipsResponse values in the shared InMemoryCache under caller-given keys, with
 * TIPS_CACHE_DEFAULT_KEY as the default key.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.TipsResponse

/** Key used for get and set of [TipsResponse]. */
const val TIPS_CACHE_DEFAULT_KEY =  "tips_cache"

//These values are stored in-memory
class TipsCache: BaseCache<TipsResponse>() {
    override fun get(key: String): TipsResponse? {
        // The cast throws if a value of another type sits under this key, and retrieve's
        // liveForever is left at its default.
        return InMemoryCache.retrieve(key = key) as TipsResponse?
    }

    override fun set(key: String, data: TipsResponse) {
        InMemoryCache.insert(key, data)
    }

    override val defaultKey: String
        get() = TIPS_CACHE_DEFAULT_KEY
}
