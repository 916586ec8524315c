/*
 * Holds the three values returned when an indoor device is registered, read from capitalized JSON
 * keys.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class RegisterIndoorDeviceResponse(
    @SerializedName("HostName")
    val hostName: String,
    @SerializedName("IoTDeviceId")
    val iotDeviceId: String,
    @SerializedName("SharedAccessKey")
    val sharedAccessKey: String
)
