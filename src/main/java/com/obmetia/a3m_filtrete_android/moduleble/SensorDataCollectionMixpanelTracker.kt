/*
 * Keeps the start time of the current data collection for each device id, in memory only, so
 * callers can measure how long a collection has run and tell whether one is active.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import java.util.Date

object SensorDataCollectionMixpanelTracker {

    private val sensorDataCollectionStartMap = HashMap<String, Date>()

    fun registerStartDataCollection(deviceId: String) {
        sensorDataCollectionStartMap[deviceId] = Date()
    }

    fun getDataCollectionDuration(deviceId: String): Long {
        val date = sensorDataCollectionStartMap[deviceId]
        return if (date != null) {
            Date().differenceInSeconds(date.time)
        } else {
            // A device with no recorded start, because it was never registered or has already
            // terminated, gets a duration of 0.
            0L
        }
    }

    fun registerDataCollectionTermination(deviceId: String) {
        sensorDataCollectionStartMap.remove(deviceId)
    }

    fun isDataCollectionInactive(deviceId: String) = !sensorDataCollectionStartMap.containsKey(deviceId)

}
