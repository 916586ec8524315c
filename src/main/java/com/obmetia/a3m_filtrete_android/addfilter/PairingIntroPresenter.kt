/*
 * Presenter for the pairing intro screen that reports the pair-filter analytics event and can
 * dismiss every Bluetooth LE sensor connection.
 */
package com.obmetia.a3m_filtrete_android.addfilter

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState

class PairingIntroPresenter(mixpanelManager: MixpanelManager) :
        BasePairingIntroPresenter(mixpanelManager) {

    fun onCancelClicked(cancel: () -> Unit) {
        // Pairing is cancelled before the screen's callback runs, so it happens before the
        // activity navigates back.
        cancelPairing()
        cancel.invoke()
    }

    override fun mixpanelPairFilterEvent(startPairing: Boolean, isBluetoothOn: Boolean) {
        mixpanelManager.eventPairFilterMyAir(startPairing, isBluetoothOn)
    }

    fun disconnectAllSensors() {
        BluetoothLeState.dismissAllSensorConnections()
    }
}
