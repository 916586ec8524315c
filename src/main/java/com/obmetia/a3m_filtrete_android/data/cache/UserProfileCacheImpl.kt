/*
 * Keeps the user profile in memory and persists it to shared preferences. Preferences are read
 * only when the memory copy is empty.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import android.content.Context

import com.obmetia.a3m_filtrete_android.data.cache.base.BackedUpCache
import com.obmetia.a3m_filtrete_android.data.cache.base.SharedPrefsCache
import com.obmetia.a3m_filtrete_android.data.model.UserProfile

class UserProfileCacheImpl(context: Context)
    : BackedUpCache<UserProfile>(SharedPrefsCache(context, UserProfile::class.java)),
    UserProfileCache
