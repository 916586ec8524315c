/*
 * Implements DashboardResponseCache by extending BackedUpCache, with a SharedPrefsCache built from
 * the given context and DashboardResponse's class as its persistent cache.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import android.content.Context
import com.obmetia.a3m_filtrete_android.data.cache.base.BackedUpCache
import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse

class DashboardResponseCacheImpl(context: Context): BackedUpCache<DashboardResponse>(
    persistentCache = SharedPrefsCache(context, DashboardResponse::class.java)
), DashboardResponseCache
