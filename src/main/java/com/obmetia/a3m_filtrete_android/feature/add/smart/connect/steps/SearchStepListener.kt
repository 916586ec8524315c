/*
 * Callback through which the search step hands over a found sensor's data.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart.connect.steps

import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorRawData

interface SearchStepListener{
    fun onSensorFound(sensorData: SensorRawData)
}
