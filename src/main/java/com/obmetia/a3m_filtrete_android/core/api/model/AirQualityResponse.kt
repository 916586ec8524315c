/*
 * Gson model of one device's samples over a period; lastUploadDataValue is the only property
 * without a default value.
 */
package com.obmetia.a3m_filtrete_android.core.api.model

import com.obmetia.a3m_filtrete_android.model.DataSample
import com.google.gson.annotations.SerializedName

data class AirQualityResponse(
    @SerializedName("deviceID") val deviceId: String = "",
    val period: String = "",
    @SerializedName("lastUploadTS") val lastUploadTs: String = "",
    val lastUploadDataValue: Float,
    val dataList: List<DataSample> = emptyList()
)
