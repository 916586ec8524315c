/*
 * Models a Speck indoor air monitor as an IndoorDevice tagged SPECK. It adds two further particle
 * buckets and works out its connection state from the time of its last upload.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import java.util.Date

private const val FIVE_HOURS_MS = 1000L * 60L * 60L * 5L

class SpeckDevice(
    deviceId: String,
    roomName: String,
    propertyName: String,
    locationId: String?,
    override val lastUpload: Date?,
    temperature: Float,
    humidity: Int,
    override var airQualityIndexBucket: ParticleMeasurementBucket,
    val ultrafineBucket: ParticleMeasurementBucket,
    val pmTwoPointFiveBucket: ParticleMeasurementBucket,
    installDate: Date? = null
) : IndoorDevice(
    deviceId,
    roomName,
    propertyName,
    locationId,
    lastUpload,
    temperature,
    humidity,
    airQualityIndexBucket,
    IndoorDeviceType.SPECK,
    installDate
), AirMonitorDevice {

    /**
     * Recomputed against the device clock on every read. No upload gives NEW, an upload less than
     * 5 hours (18,000,000 ms) ago gives DEFAULT, and 5 hours or more gives OFFLINE. For example,
     * an upload 4 h 59 min ago is DEFAULT, while one exactly 5 h ago is OFFLINE.
     */
    override val state: State get() =
        if (lastUpload == null) {
            State.NEW
        } else if (Date().time - lastUpload.time < FIVE_HOURS_MS) {
            State.DEFAULT
        } else {
            State.OFFLINE
        }
}
