/*
 * Holds the pairing intro decisions and the analytics logging, while every screen action arrives
 * as a lambda, so the presenter keeps no reference to the activity. Starting and canceling both
 * log a subclass-defined pair event with the current Bluetooth state.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.moduleble.BluetoothUtils

abstract class BasePairingIntroPresenter(protected val mixpanelManager: MixpanelManager) {

    fun onLocationPermissionGranted(startPairingFlow: () -> Unit) {
        mixpanelManager.eventLocationPermissionOnPairingFlow(true)

        startPairing(startPairingFlow)
    }

    fun onLocationPermissionDenied() {
        mixpanelManager.eventLocationPermissionOnPairingFlow(false)
    }

    fun onLocationPermissionDeniedPermanently(explainNeedForLocationPermission: () -> Unit) {
        // Logs the same denial event as a plain denial before explaining.
        onLocationPermissionDenied()
        explainNeedForLocationPermission()
    }

    /**
     * Permission is checked before location mode. Without permission only the request is made;
     * with permission but location off only the alert shows; pairing starts only when both hold.
     */
    fun onStartPairingClicked(
            hasLocationPermission: () -> Boolean,
            requestLocationPermission: () -> Unit,
            isLocationModeOn: () -> Boolean,
            alertLocationModeIsOff: () -> Unit,
            startPairingFlow: () -> Unit
    ) {
        if (hasLocationPermission()) {
            onHasLocationPermission(
                    isLocationModeOn,
                    alertLocationModeIsOff,
                    startPairingFlow
            )
        } else {
            requestLocationPermission()
        }
    }

    fun onBackClicked(goBack: () -> Unit) {
        // Every back press counts as a canceled pairing, even if pairing never started.
        cancelPairing()
        goBack()
    }

    private fun onHasLocationPermission(
            isLocationModeOn: () -> Boolean,
            alertLocationModeIsOff: () -> Unit,
            startPairingFlow: () -> Unit
    ) {
        if (isLocationModeOn()) startPairing(startPairingFlow)
        else alertLocationModeIsOff()
    }

    private fun startPairing(startPairingFlow: () -> Unit) {
        // Tracks the pairing start together with the current Bluetooth state.
        mixpanelPairFilterEvent(true, BluetoothUtils.isBluetoothOn())
        startPairingFlow()
    }

    protected fun cancelPairing() {
        mixpanelPairFilterEvent(false, BluetoothUtils.isBluetoothOn())
        mixpanelManager.eventFilterPairingCanceled("Searching")
    }

    /**
     * startPairing is true when pairing starts and false on cancel.
     */
    protected abstract fun mixpanelPairFilterEvent(startPairing: Boolean, isBluetoothOn: Boolean)
}
