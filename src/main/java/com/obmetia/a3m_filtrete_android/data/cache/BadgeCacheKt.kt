@file:JvmName("BadgeCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/** Default key for memory cache get and set. */
const val BADGE_CACHE_DEFAULT_KEY = "badge_cache"
