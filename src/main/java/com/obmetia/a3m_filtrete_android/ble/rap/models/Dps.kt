/*
 * Holds a status string, a numeric error code read from error_code, and IotHubInfo read from
 * IOTHubInfo.
 */
package com.obmetia.a3m_filtrete_android.ble.rap.models

import com.google.gson.annotations.SerializedName

data class Dps(
    val status: String,
    @SerializedName("error_code") val errorCode: Int,
    @SerializedName("IOTHubInfo") val iotHubInfo: IotHubInfo
)
