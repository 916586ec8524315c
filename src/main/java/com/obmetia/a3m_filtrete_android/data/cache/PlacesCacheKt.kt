@file:JvmName("PlacesCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/** Key used in the set and get methods */
const val PLACES_CACHE_DEFAULT_KEY = "places_values_cache"
