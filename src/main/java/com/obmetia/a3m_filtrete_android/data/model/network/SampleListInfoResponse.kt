/*
 * Carries a timestamp, measure unit, measure ranges and an optional range image, with Gson mapping
 * two JSON keys onto renamed properties.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class SampleListInfoResponse(
    val timestamp: String,
    @SerializedName("deviceMeasureUnits")
    val measureUnit: String,
    @SerializedName("deviceMeasureRanges")
    val measureRanges: List<DeviceMeasureRangeResponse>,
    val rangeImage: RangeImageResponse?,
)
