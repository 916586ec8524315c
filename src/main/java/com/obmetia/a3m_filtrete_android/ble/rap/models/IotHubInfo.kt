/*
 * Host name and device ID, which Gson reads from the HostName and DeviceID keys.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class IotHubInfo(
    @SerializedName("HostName") val hostName: String,
    @SerializedName("DeviceID") val deviceId: String
)
