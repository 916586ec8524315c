/*
 * Records, per device id, whether connection status should be exhibited. The map lives in the
 * companion object, so every instance reads and writes the same flags.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus

class SensorConnectionStatusExhibitionToggle {

    companion object {
        private val sensorIdsToExhibitStatus: HashMap<String, Boolean> = HashMap()
    }

    fun enableStatusExhibition(deviceId: String) {
        sensorIdsToExhibitStatus[deviceId] = true
    }


    fun disableStatusExhibition(deviceId: String) {
        sensorIdsToExhibitStatus[deviceId] = false
    }

    /**
     * Ids that were never enabled or disabled read as false.
     */
    fun shouldDisplayStatus(deviceId: String) = sensorIdsToExhibitStatus[deviceId] ?: false
}
