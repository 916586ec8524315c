@file:JvmName("HvacProCacheKt")

package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.cache

/**
 * Shared InMemoryCache key; it must stay unique across all caches.
 */
const val HVACPRO_CACHE_DEFAULT_KEY = "hvacpro_cache"
