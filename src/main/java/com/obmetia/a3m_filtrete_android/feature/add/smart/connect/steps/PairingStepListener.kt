/*
 * Callback contract through which a pairing step delivers a paired sensor together with its
 * filter-check response.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData

interface PairingStepListener {
    fun onSensorPaired(sensorData: SensorRawData, checkFilterResponse: CheckFilterResponse)
    /**
     * This callback takes the same arguments as onSensorPaired, so only the method called tells
     * the two cases apart.
     */
    fun onSensorKnownPaired(sensorData: SensorRawData, checkFilterResponse: CheckFilterResponse)
}
