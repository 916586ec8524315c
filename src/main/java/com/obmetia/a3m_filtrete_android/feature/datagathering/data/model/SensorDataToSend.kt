/*
 * Sensor reading payload that Gson serializes under the JSON keys "sensorDataTS", "Temperature"
 * and "Pressure".
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering.data.model

import com.google.gson.annotations.SerializedName

data class SensorDataToSend(
    @SerializedName("sensorDataTS")
    val sensorDataTs: String,
    @SerializedName("Temperature")
    val temperature: Float,
    @SerializedName("Pressure")
    val pressure: Int
)
