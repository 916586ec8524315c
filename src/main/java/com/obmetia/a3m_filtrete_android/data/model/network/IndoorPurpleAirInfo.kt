/*
 * Holds a sensor ID that Gson maps from the JSON key sensorID.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class IndoorPurpleAirInfo(@SerializedName("sensorID") val sensorId: String)
