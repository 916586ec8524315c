/*
 * Declares the notification token cache type, joining the SimpleCache contract with ClearOnLogout.
 */
package com.obmetia.a3m_filtrete_android.data.cache

import com.obmetia.a3m_filtrete_android.data.cache.base.SimpleCache
import com.obmetia.a3m_filtrete_android.data.model.NotificationToken
import com.obmetia.lib.utils.ClearOnLogout

interface NotificationTokenCache: SimpleCache<NotificationToken>, ClearOnLogout
