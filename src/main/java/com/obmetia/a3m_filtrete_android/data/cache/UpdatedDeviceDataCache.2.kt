package com.obmetia.a3m_filtrete_android.data.cache

/**
 * Used both as the default entry's key and as the per-id key prefix.
 */
const val UPDATED_DEVICE_DATA_CACHE_DEFAULT_KEY = "updated_device_data_cache"
