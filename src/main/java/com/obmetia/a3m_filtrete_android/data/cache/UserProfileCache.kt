/*
 * A single-value UserProfile cache that also takes part in ClearOnLogout.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.SimpleCache
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.lib.utils.ClearOnLogout

interface UserProfileCache :
    SimpleCache<UserProfile>, 
    ClearOnLogout
