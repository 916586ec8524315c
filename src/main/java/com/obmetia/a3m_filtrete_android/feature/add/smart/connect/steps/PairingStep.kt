package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData

private const val TIMER_VALUE_SUCCESS_STATE = 2L
private const val COMMAND_WRITE_D_1 = "00001100"
private const val COMMAND_WRITE_D_2 = "00001101"
private const val DELAY_TIME_TO_BETTER_READ_STATUS = 1L
private const val LOCKED_STATE: Byte = 1
private const val PROBLEMATIC_SENSOR_ERROR_CODE = 400
private const val PROBLEMATIC_SENSOR_REASON_CODE = 1
private const val TAG = "pairing"

interface PairingStep {
    /**
     * isProblematicSensor defaults to false when a caller leaves it out.
     */
    fun startPairing(sensorData: SensorRawData, pairingStepListener: PairingStepListener, isProblematicSensor: Boolean = false)
    fun startPairingKnownSensor()
    fun showSuccessfulPairingScreen()
    fun cancel()
    fun dispose()
}
