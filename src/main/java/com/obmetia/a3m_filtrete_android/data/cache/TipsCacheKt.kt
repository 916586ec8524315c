@file:JvmName("TipsCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/** Key used for get and set of [TipsResponse]. */
const val TIPS_CACHE_DEFAULT_KEY =  "tips_cache"
