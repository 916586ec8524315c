/*
 * Builds a new alerts-and-tips fragment on every call.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips

class AlertsAndTipsViewFactory {
    fun createView() : AlertsAndTipsFragment = AlertsAndTipsFragment()
}
