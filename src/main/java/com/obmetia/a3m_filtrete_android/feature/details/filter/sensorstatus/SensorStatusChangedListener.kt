/*
 * Callback invoked with a sensor id when sensor status changes, or with null for updates not tied
 * to one sensor.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus

interface SensorStatusChangedListener {

    fun onSensorStatusChanged(sensorId: String?)
}
