/*
 * Contract for the sensor pairing step, which reports its results to a PairingStepListener.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData

interface PairingStep {
    /**
     * isProblematicSensor defaults to false, so callers can omit it.
     */
    fun startPairing(sensorData: SensorRawData, pairingStepListener: PairingStepListener, isProblematicSensor: Boolean = false)
    fun startPairingKnownSensor()
    fun showSuccessfulPairingScreen()
    fun cancel()
    fun dispose()
}
