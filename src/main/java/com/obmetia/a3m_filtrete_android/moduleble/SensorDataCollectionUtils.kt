/*
 * Builds the Sensor list for data collection from every stored smart filter that has sensor
 * values, carrying over its filter id, versions, UPC, MAC address and device token.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.model.Sensor

object SensorDataCollectionUtils {
    fun getSensors(): List<Sensor> {
        return FilterDeviceRepository
                .retrieveAllSmartFilters()
                .filter { it.sensorFilterValue != null }
                .map {
                    // The filter above keeps only filters whose sensorFilterValue is non-null, so
                    // this assertion holds.
                    val sensorFilterValue = it.sensorFilterValue!!
                    Sensor(it.filterId, sensorFilterValue.hardwareVersion, sensorFilterValue.firmwareVersion, sensorFilterValue.upc, sensorFilterValue.macAddress, sensorDeviceToken = sensorFilterValue.deviceToken)
                }
    }
}
