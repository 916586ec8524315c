/*
 * Callback reporting the sensor data collection status per device, keyed by MAC address. The
 * status defaults to UNKNOWN when it is omitted.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

interface DataCollectionListener {
    fun onSensorDataCollectionStatusUpdated(
        macAddress: String,
        status: Status = Status.UNKNOWN
    )

    enum class Status {
        RUNNING,
        UNKNOWN,
        DISCONNECTED,
        COMPLETED
    }
}
