@file:JvmName("SelectedDeviceCacheKt")

package com.obmetia.a3m_filtrete_android.data.cache

/** Default key for memory cache get and set. */
const val SELECTED_DEVICE_CACHE_KEY = "selected_device_default_key"
