/*
 * Implements NotificationTokenCache by extending BackedUpCache, with a SharedPrefsCache built from
 * the given context and NotificationToken's class as its persistent cache.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import android.content.Context
import com.obmetia.a3m_filtrete_android.data.cache.base.BackedUpCache
import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache
import com.obmetia.a3m_filtrete_android.data.model.NotificationToken

class NotificationTokenCacheImpl(context: Context): BackedUpCache<NotificationToken>(
    persistentCache = SharedPrefsCache(context, NotificationToken::class.java)
), NotificationTokenCache
