/*
 * Wraps the badge count and alert list from the network so the whole response can be cached.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.network

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Alert

data class AlertsResponse(
    val badgeCount: Int,
    val alerts: ArrayList<Alert>
) : Cacheable {

    /**
     * Keeps the order of the alerts; an empty list gives an empty result.
     */
    fun getUnreadAlertsId() = alerts.filter { it.isUnread }.map { it.alertId }
}
