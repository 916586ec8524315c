/*
 * Callbacks that report one sensor's search, data gathering, timeout and upload by its id, plus an
 * update to the whole collection.
 */
package com.obmetia.a3m_filtrete_android.data.receiver.listener

interface SensorStatusListener {
    fun onSensorSearchStarted(sensorId: String)
    fun onDataGatheringStarted(sensorId: String)
    fun onSensorConnectionTimeOut(sensorId: String)
    fun onSensorDataUploaded(sensorId: String)
    /**
     * Unlike the other callbacks, this takes no sensor id.
     */
    fun onSensorCollectionDataUpdated()
}
