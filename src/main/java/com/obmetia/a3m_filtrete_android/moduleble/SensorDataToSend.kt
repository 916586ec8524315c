/*
 * One uploaded sample; the SerializedName annotations set the JSON key Gson uses for each field.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import com.google.gson.annotations.SerializedName

data class SensorDataToSend(
        @SerializedName("sensorDataTS") val sensorDataTs: String,
        @SerializedName("Temperature") val temperature: Float,
        @SerializedName("Pressure") val pressure: Int)
