/*
 * Holds one reading's index, particulate, temperature and humidity values; each defaults to zero
 * when omitted.
 */
package com.obmetia.a3m_filtrete_android.data.model

data class AirQualityDataPoint(
    val airQualityIndexValue: Int = 0,
    val pmTwoPointFiveValue: Int = 0,
    val pmOneValue: Int = 0,
    val pmTenValue: Int = 0,
    val temperatureInCelsius: Double = 0.0,
    val humidityValue: Double = 0.0

)
