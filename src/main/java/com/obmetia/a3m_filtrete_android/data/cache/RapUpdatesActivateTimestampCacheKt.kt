@file:JvmName("RapUpdatesActivateTimestampCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/**
 * All InMemoryCache users share one key space, so this must stay unique.
 */
const val ACTIVATE_TIMESTAMP_CACHE_KEY = "activate-timestamp-cache-key"
