@file:JvmName("DeviceDataValuesCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/**
 * Key used to access the in-memory cache for the
 * in-memory cached data values.
 */
const val DEVICE_DATA_VALUES_CACHE_DEFAULT_KEY = "device_data_values_cache"
