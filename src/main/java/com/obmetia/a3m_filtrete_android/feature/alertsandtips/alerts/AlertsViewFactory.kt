package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import androidx.fragment.app.Fragment

class AlertsViewFactory {
    /**
     * Returns a new fragment on every call.
     */
    fun createView(): Fragment {
        return AlertsFragment()
    }
}
