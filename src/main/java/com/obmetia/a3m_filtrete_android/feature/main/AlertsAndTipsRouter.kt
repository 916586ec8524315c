/*
 * Navigation entry point for opening the alerts and tips screen.
 */
package com.obmetia.a3m_filtrete_android.feature.main

interface AlertsAndTipsRouter {
    fun showAlertsAndTipsScreen()
}
