/*
 * Wraps one period's air-quality data with optional device and location fields.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class AirQualityHistoricalDataResponse(
    @SerializedName("deviceID") val deviceId: String?,
    val serialNumber: String?,
    val period: String,
    val data: AirQualityDataResponse,
    val city: String?,
    val country: String?,
    val state: String?,
    val latitude: Double?,
    val longitude: Double?
) {
    /**
     * Outdoor means only that city is non-null; other location fields are ignored.
     */
    fun isForOutdoor(): Boolean {
        return city != null
    }
}
