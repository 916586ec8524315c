/*
 * Declares the two sides of the alerts screen. The presenter takes list loading, alert taps,
 * resume and pause, and badge toggles. The view shows loading, empty, error and list states, and
 * opens device, filter, setup and learn-more screens. Both extend the DisposableContract roles.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Alert
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

interface AlertsContract {
    interface Presenter : DisposableContract.Presenter {
        fun loadAlertsList()
        /**
         * AlertsAdapter calls this only for rows whose alert has a deep link.
         */
        fun onAlertSelected(alert: Alert)
        fun onScreenResumed()
        fun onScreenPaused()
        fun handleAlertNotifications()
        fun enableBadgeCount()
        fun disableBadgeCount()
    }

    interface View : DisposableContract.View {
        fun showIndoorDetail(deviceId: String, deviceType: DeviceType)
        fun showFilterDetail(deviceId: String, deviceType: DeviceType)
        fun showRapDetails(deviceId: String, serialNumber: String)
        fun showFrustrationFreeSetup(deviceId: String)
        fun showRapFilterLife(deviceId: String, filterLifePercentage: Int)
        fun showRapLearnMore(highlightQuestionIndex: Int)
        fun showListOfAlerts(alerts: List<Alert>)
        fun showEmptyState()
        fun hideEmptyState()
        fun showLoadingState()
        fun hideLoadingState()
        fun onError()
        /**
         * New alerts are listed apart from recent ones, and each list has its own hide call.
         */
        fun showListOfNewAlerts(alerts: List<Alert>)
        fun hideNewAlerts()
        fun hideRecentAlerts()
    }
}
