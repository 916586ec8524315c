/*
 * Wraps DeviceInfo under the JSON key Device Info, and that key contains a space.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class RapInfo(
    @SerializedName("Device Info") val deviceInfo: DeviceInfo
)
