/*
 * Contract for clearing a sensor's token, where the sensor is identified only by its MAC address
 * string.
 */
package com.obmetia.a3m_filtrete_android.ble.sensor

interface SensorTokenCleaner {

    fun clean(macAddress: String)
}
