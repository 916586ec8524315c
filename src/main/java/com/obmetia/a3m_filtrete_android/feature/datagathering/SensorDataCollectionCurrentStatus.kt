/*
 * Tracks when data collection started for each device id, in one map shared by every caller of
 * this singleton. Registering a start stores the current time, termination removes it, and the
 * duration and active checks read whether that entry is present.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import com.obmetia.a3m_filtrete_android.shared.extensions.differenceInSeconds
import java.util.Date

/*
* Singleton responsible for managing the current status of ongoing data gathering processes
* */
object SensorDataCollectionCurrentStatus {

    private val sensorDataCollectionStartMap = hashMapOf<String, Date>()

    /**
     * Calling this again for the same device replaces the stored time, so the measured duration
     * starts over.
     */
    fun registerStartDataCollection(deviceId: String) {
        sensorDataCollectionStartMap.put(deviceId, Date())
    }

    /**
     * A device with no registered start reports 0 rather than failing.
     */
    fun getDataCollectionDuration(deviceId: String): Long = sensorDataCollectionStartMap[deviceId]?.let {
        Date().differenceInSeconds(it.time)
    } ?: 0L

    fun registerDataCollectionTermination(deviceId: String) {
        sensorDataCollectionStartMap.remove(deviceId)
    }

    fun isDataCollectionActive(deviceId: String) = sensorDataCollectionStartMap.containsKey(deviceId)

    fun isDataCollectionInactive(deviceId: String) = !sensorDataCollectionStartMap.containsKey(deviceId)

    fun reset() = sensorDataCollectionStartMap.clear()
}
