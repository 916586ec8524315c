/*
 * Declares one callback per troubleshooting event: data-collection service start and end, app
 * start, backgrounding and close, and per-sensor steps from search through connection, collection,
 * upload and data points, with each sensor event keyed by its MAC address.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger

interface RemoteTroubleshootingTrigger {
    fun dataCollectionServiceStart()
    fun dataCollectionServiceEnd()
    fun appStartForeground()
    fun appStartBackground()
    fun appBackgrounded()
    fun appClose()
    fun searchingSensors(macAddresses: List<String>)
    fun sensorFound(macAddress: String)
    fun sensorNotFound(macAddress: String)
    fun sensorConnected(macAddress: String)
    fun sensorFailedToConnect(macAddress: String)
    fun sensorBatteryLevel(macAddress: String, batteryLevel: Int)
    /**
     * tokenState and sensorState are passed as raw bytes and are not interpreted at this level.
     */
    fun sensorTokenState(macAddress: String, tokenState: Byte, sensorState: Byte)
    fun sensorDataCollected(macAddress: String, collected: Long, remaining: Long)
    fun sensorDisconnected(macAddress: String)
    fun sensorUploaded(macAddress: String, uploaded: Int, remaining: Int)
    fun sensorUploadFailure(macAddress: String)
    fun sensorDataPoint(macAddress: String, dataCount: Long, formattedSampleTimestamp: String)
}
