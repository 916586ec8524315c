/*
 * Immutable air reading: temperature, humidity, PM1/PM2.5/PM10, air-quality index and its Date.
 */
package com.obmetia.a3m_filtrete_android.data.model

import java.util.Date

data class TelemetryData(
    val temperature: Double,
    val humidity: Int,
    val pmTwoPointFiveValue: Int,
    val pmTenValue: Int,
    val pmOneValue: Int,
    val airQualityIndexValue: Int,
    val timestampDate: Date
)
