/*
 * Bundles a device's data samples with their measure ranges and the unit they use, as one set of
 * particle readings.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceMeasureRangeResponse

data class ParticleMeasurementBucket(
    val samples: List<DeviceDataSampleResponse>,
    val measureRanges: List<DeviceMeasureRangeResponse>,
    val measureUnit: String
)
