/*
 * Describes a device that reports an air quality measurement bucket and an optional time of last
 * upload.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import java.util.Date

interface AirMonitorDevice : Device {
    val airQualityIndexBucket: ParticleMeasurementBucket
    val lastUpload: Date?
}
