package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.BaseCache
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache

/** Default key for memory cache get and set. */
const val BADGE_CACHE_DEFAULT_KEY = "badge_cache"

/** In memory cache for the current badge count. */
class BadgeCache: BaseCache<BadgeCount>() {

    override val defaultKey: String
        get() = BADGE_CACHE_DEFAULT_KEY

    override fun get(key: String): BadgeCount? {
        // Unlike account info, this relies on retrieve's default expiry handling; the cast throws
        // if another type sits under the key.
        return InMemoryCache.retrieve(key = key) as BadgeCount?
    }

    override fun set(key: String, data: BadgeCount) = InMemoryCache.insert(key, data)

    /** Whether or not there currently is a value for the badge count. */
    fun hasBadgeCount(): Boolean {
        // A stored count of zero still counts as present; only a missing entry gives false.
        return getDefault() != null
    }
}
