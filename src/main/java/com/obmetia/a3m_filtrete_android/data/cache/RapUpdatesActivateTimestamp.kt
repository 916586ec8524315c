package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable

/**
 * Captures the time stamp when the app was activated.
 * Value in milliseconds.
 */
data class RapUpdatesActivateTimestamp(val timestamp: Long): Cacheable
