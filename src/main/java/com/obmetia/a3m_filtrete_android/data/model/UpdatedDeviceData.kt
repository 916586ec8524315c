/*
 * Holds one device update, tagged with a DataType and carrying optional properties or telemetry,
 * in a form the Cacheable cache layer can store.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.cache.base.Cacheable
import com.obmetia.a3m_filtrete_android.data.model.enums.DataType
import java.util.Date

/**
 * Every parameter has a default, so it can be built with no arguments; createdTimestampDate then
 * takes the moment of construction.
 */
data class UpdatedDeviceData(
    val type: DataType = DataType.NONE,
    val id: String = "",
    val createdTimestampDate: Date = Date(),
    val properties: Properties? = null,
    val telemetryData: TelemetryData? = null
) : Cacheable
