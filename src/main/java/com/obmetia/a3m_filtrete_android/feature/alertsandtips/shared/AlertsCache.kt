/*
 * Stores alert responses in the shared InMemoryCache under string keys, with alerts_cache as the
 * default key. Reads cast the stored entry back to AlertsResponse, so a null from the store stays
 * null.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network.AlertsResponse

const val ALERTS_CACHE_DEFAULT_KEY = "alerts_cache"

class AlertsCache : BaseCache<AlertsResponse>() {

    override val defaultKey: String
        get() = ALERTS_CACHE_DEFAULT_KEY

    override fun get(key: String): AlertsResponse? =
        InMemoryCache.retrieve(key = key) as AlertsResponse?

    override fun set(key: String, data: AlertsResponse) =
        InMemoryCache.insert(key, data)
}
