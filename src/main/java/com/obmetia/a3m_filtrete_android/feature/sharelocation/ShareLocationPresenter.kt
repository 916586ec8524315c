/*
 * Decides what the share-location screen does next based on permission and location-service state.
 * Each user action is sent to analytics first and then mapped to a single View call. For example,
 * Allow with permission granted but the service off shows the service snack bar, while Allow
 * without permission asks the View to request it. The permission result then goes back through the
 * same service check.
 */
package com.obmetia.a3m_filtrete_android.feature.sharelocation

import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.shared.extensions.wasPermissionGranted
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class ShareLocationPresenter(
    private val view: ShareLocationContract.View,
    private val userPreferences: UserPreferences,
    private val analyticsTrigger: AnalyticsTrigger
) : ShareLocationContract.Presenter {

    /**
     * Allow with permission and the service on closes the screen straight away.
     */
    override fun onAllowLocationAction(hasPermission: Boolean, isServiceEnabled: Boolean) {
        triggerAnalyticsEvent("Enable location")
        if (hasPermission) {
            treatLocationService(isServiceEnabled)
        } else {
            view.requestLocationPermission()
        }
    }

    /**
     * Shared by the Allow tap and the permission-result path, so both end the same way once
     * permission is held.
     */
    private fun treatLocationService(isServiceEnabled: Boolean) {
        if (isServiceEnabled) {
            view.closeScreen()
        } else {
            view.showLocationServiceSnackBar()
        }
    }

    override fun onNotRightNowAction() {
        analyticsTrigger.eventMyAirSoftAsk("Not right now")
        view.showWarningDialog()
    }

    override fun onCancelAction() {
        triggerAnalyticsEvent("Cancel")
        view.closeScreen()
    }

    override fun onLearnMoreAction() {
        triggerAnalyticsEvent("Learn more")
        view.showHelpLink()
    }

    private fun triggerAnalyticsEvent(action: String) {
        analyticsTrigger.eventMyAirSoftAsk(action)
    }

    override fun onBackAction() {
        view.closeScreen()
    }

    override fun onLocationAvailable() {
        view.closeScreen()
    }

    override fun registerLocationPermissionRequest() {
        userPreferences.registerRequestedPermission(UserPreferences.PermissionRequest.LOCATION)
    }

    /**
     * Analytics for the permission outcome are sent before branching, so both the granted and the
     * denied results are recorded.
     */
    override fun onLocationPermissionChanged(grantResults: IntArray, isLocationServiceEnabled: Boolean) {
        LocationPermissionUtils.sendLocationEventAnalytics(grantResults, analyticsTrigger)
        if (grantResults.wasPermissionGranted()) {
            treatLocationService(isLocationServiceEnabled)
        } else {
            view.showLocationPermissionSnackBar()
        }
    }
}
