@file:JvmName("CurrentLocationCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/** Default key for memory cache get and set. */
const val CURRENT_LOCATION_CACHE_DEFAULT_KEY = "current_location_cache"
