package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

/**
 * Log tag for the search step.
 */
private const val TAG = "SEARCH_STEP"
/**
 * First byte of the sensor state read that marks a locked sensor, which is skipped.
 */
private const val LOCKED_SENSOR: Byte = 1
