/*
 * Pairs a cached value with the time it was inserted.
 */
package com.obmetia.a3m_filtrete_android.data.cache.base

import java.util.Date

class CacheDataItem(val cacheable: Cacheable, val addAt: Date)
