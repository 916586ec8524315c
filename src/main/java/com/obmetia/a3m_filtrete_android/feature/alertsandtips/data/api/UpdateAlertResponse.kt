/*
 * Result of an alert status update, carrying the returned badge count.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api

data class UpdateAlertResponse(
    val badgeCount: Int
)
