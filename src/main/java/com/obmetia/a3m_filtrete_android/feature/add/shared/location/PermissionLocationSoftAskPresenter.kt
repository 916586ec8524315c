/*
 * Drives the location soft-ask screen: it picks the RAP or filter layout, and when the user taps
 * enable it either requests the location permission or, once granted, checks that location mode
 * and Bluetooth are on before starting the user-info update service and opening the matching
 * search screen. Soft-ask taps are logged to analytics, as a smart-filter event for
 * DeviceType.Filter devices and as a location soft-ask property otherwise.
 */
package com.obmetia.a3m_filtrete_android.feature.add.shared.location

import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.LocationPermissionUtils
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.properties.AnalyticsEventActions
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class PermissionLocationSoftAskPresenter(
    private val view: PermissionLocationSoftAskContract.View,
    private val deviceType: DeviceType,
    private val analyticsTrigger: AnalyticsTrigger
) : PermissionLocationSoftAskContract.Presenter {

    /**
     * Set when a RAP device has been asked to turn Bluetooth on and cleared once Bluetooth is
     * found enabled; while it is set, later checks do not repeat the request unless forced.
     */
    private var bluetoothRequested = false

    private fun isSmartFilter() = deviceType is DeviceType.Filter

    override fun setup() {
        if (deviceType.isRap) {
            view.showRapState()
        } else {
            view.showFilterState()
        }
    }

    override fun verifyPermissionGranted(
        hasLocationPermission: Boolean,
        isLocationModeOn: Boolean,
        forceBluetoothRequest: Boolean
    ) {
        // Without the location permission nothing happens here; the permission request itself is
        // started from onEnableAction.
        if (hasLocationPermission) {
            validateLocationAndBluetooth(isLocationModeOn, forceBluetoothRequest)
        }
    }

    override fun onEnableAction(isLocationPermissionGranted: Boolean, isLocationModeOn: Boolean) {
        triggerAnalyticsSoftAsk(AnalyticsEventActions.ENABLE_LOCATION)
        if (isLocationPermissionGranted) {
            // Passes forceBluetoothRequest as true so an explicit tap asks for Bluetooth again
            // even if it was already requested.
            verifyPermissionGranted(isLocationPermissionGranted, isLocationModeOn, true)
        } else {
            view.requestLocationPermission(deviceType.isRap)
        }
    }

    override fun onPermissionSettingsAction() {
        view.showAppSettingsScreen()
    }

    override fun onLocationSettingsAction() {
        view.showLocationSettingsScreen()
    }

    override fun onCancelAction() {
        triggerAnalyticsSoftAsk(AnalyticsEventActions.CANCEL)
        view.close()
    }

    override fun onRequestPermissionResult(grantResults: IntArray) {
        LocationPermissionUtils.sendLocationEventAnalytics(grantResults, analyticsTrigger)
    }

    override fun onLocationPermissionDeniedPermanently() {
        view.showPermissionDeniedPermanentlySnackBar()
    }

    override fun onHelpAction() {
        triggerAnalyticsSoftAsk(AnalyticsEventActions.LEARN_MORE)
        view.showHelpLink()
    }

    override fun onBluetoothTurnedOn(locationPermissionGranted: Boolean, isLocationModeOn: Boolean) {
        verifyPermissionGranted(locationPermissionGranted, isLocationModeOn)
    }

    private fun validateLocationAndBluetooth(isLocationModeOn: Boolean, forceBluetoothRequest: Boolean) {
        // Checks run in order: location mode being off wins over Bluetooth, and only with both on
        // does the flow move to a search screen.
        if (!isLocationModeOn) {
            view.showLocationModeOffSnackBar()
        } else if (isBluetoothEnabled) {
            bluetoothRequested = false
            view.startUserInfoUpdateService()
            if (isSmartFilter()) view.showSmartFilterSearchScreen() else view.showSearchIndoorScreen()
        } else if (forceBluetoothRequest || !bluetoothRequested) {
            if (deviceType.isRap) {
                bluetoothRequested = true
                view.requestToTurnBluetoothOn()
            } else {
                view.showNoBluetoothDialog()
            }
        }
    }

    private fun triggerAnalyticsSoftAsk(softAskAction: AnalyticsEventActions) {
        if (isSmartFilter()) analyticsTrigger.eventSmartFilterSoftAsk(softAskAction.action)
        else analyticsTrigger.triggerEvent(Property.LocationSoftAsk(softAskAction))
    }
}
