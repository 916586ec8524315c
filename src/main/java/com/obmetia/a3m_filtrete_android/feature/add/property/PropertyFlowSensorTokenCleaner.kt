/*
 * Binds one sensor MAC address to a SensorTokenCleaner, so callers can clean that sensor's token
 * without holding the address themselves.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property

import com.obmetia.a3m_filtrete_android.ble.sensor.SensorTokenCleaner

class PropertyFlowSensorTokenCleaner(
    private val sensorMacAddress: String,
    private val sensorTokenCleaner: SensorTokenCleaner
) {

    fun clean() {
        sensorTokenCleaner.clean(sensorMacAddress)
    }
}
