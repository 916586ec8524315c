package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.data.model.AccountInfo

/** Default key for memory cache get and set. */
const val ACCOUNT_CACHE_DEFAULT_KEY = "account_cache"

/**
 * Open, so subclasses may override these cache methods.
 */
open class AccountInfoCache : BaseCache<AccountInfo>() {
    override val defaultKey: String
        get() = ACCOUNT_CACHE_DEFAULT_KEY

    override fun set(key: String, data: AccountInfo) = InMemoryCache.insert(key, data)

    override fun get(key: String): AccountInfo? {
        // Passes liveForever = true, so an expired account entry is still returned.
        return InMemoryCache.retrieve(liveForever = true, key = key) as AccountInfo?
    }
}
