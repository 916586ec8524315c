@file:JvmName("PairingStepKt")

package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

private const val TIMER_VALUE_SUCCESS_STATE = 2L
private const val COMMAND_WRITE_D_1 = "00001100"
private const val COMMAND_WRITE_D_2 = "00001101"
private const val DELAY_TIME_TO_BETTER_READ_STATUS = 1L
private const val LOCKED_STATE: Byte = 1
private const val PROBLEMATIC_SENSOR_ERROR_CODE = 400
private const val PROBLEMATIC_SENSOR_REASON_CODE = 1
private const val TAG = "pairing"
