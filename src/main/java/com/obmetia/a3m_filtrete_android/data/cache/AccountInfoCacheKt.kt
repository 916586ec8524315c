@file:JvmName("AccountInfoCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/** Default key for memory cache get and set. */
const val ACCOUNT_CACHE_DEFAULT_KEY = "account_cache"
