/*
 * Decides where the smart filter setup step goes next and reports its start to analytics. It holds
 * no state, and it answers each action call with exactly one view method.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.setup

import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.analytics.properties.AnalyticsEventEntryPoint
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log

class AddSmartFilterSetupPresenter(
    private val view: AddSmartFilterSetupContract.View,
    private val analyticsTrigger: AnalyticsTrigger
) :
    AddSmartFilterSetupContract.Presenter {

    override fun triggerAnalyticsEvent(entryPoint: FlowEntryPoint) {
        // For UNKNOWN the mapping returns null and no event is sent.
        toAnalyticsStartOfPairing(entryPoint)?.let {
            analyticsTrigger.eventSmartFilterPairingStart(it)
        }
    }

    override fun onNextAction(isLocationPermissionGranted: Boolean, isLocationModeOn: Boolean) {
        // Order matters: location is checked first, so with location and Bluetooth both off the
        // user sees the location soft ask, not the Bluetooth dialog. Bluetooth is checked only
        // once both location flags are true.
        when {
            !isLocationPermissionGranted || !isLocationModeOn -> view.showSoftAskLocationPermission()
            !isBluetoothEnabled -> view.showTurnOnBluetooth()
            else -> view.showSmartFilterSearchScreen()
        }
    }

    override fun onCancelAction() = view.resetFlow()

    override fun handleBackAction() = view.goBack()

    private fun toAnalyticsStartOfPairing(entryPoint: FlowEntryPoint): AnalyticsEventEntryPoint? {
        return when (entryPoint) {
            FlowEntryPoint.ADD_DEVICE -> AnalyticsEventEntryPoint.ADD_DEVICE_NEW
            FlowEntryPoint.ADD_DEVICE_REPLACEMENT -> AnalyticsEventEntryPoint.ADD_DEVICE_REPLACEMENT
            FlowEntryPoint.FILTER_DETAILS -> AnalyticsEventEntryPoint.FILTER_DETAILS_REPLACEMENT
            FlowEntryPoint.UNKNOWN -> {
                entryPoint.log("Unknown entry point!")
                null
            }
        }
    }
}
