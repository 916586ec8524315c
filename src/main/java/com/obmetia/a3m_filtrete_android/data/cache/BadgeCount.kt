package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable

/** The current badge count, wrapped so it can be cached. */
data class BadgeCount(val badgeCount: Int): Cacheable
