/*
 * Contract for tracking the alert badge count, publishing its changes and choosing whether
 * notifications update the badge directly.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager

import com.obmetia.a3m_filtrete_android.data.cache.BadgeCount
import io.reactivex.Observable

interface AlertsManager {

    fun listenForNewNotifications(): Observable<Boolean>

    fun updateBadgeCount()

    fun registerBadgeCount(badgeCount: BadgeCount)

    fun loadBadgeCount(): Observable<Int>

    fun clearBadgeCount()

    fun enableBadgeUpdateFromNotifications(enable: Boolean)
}
