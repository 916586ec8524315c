/*
 * Marker interface for values that InMemoryCache and BaseCache may hold.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

interface Cacheable
