/*
 * Carries filter replacement and data-gap thresholds; day and hour counts arrive as strings, and
 * the RAP fields map to differently named JSON keys.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class FilterPropertiesResponse(
    val dataGapThreshold: Int,
    val filterReplacementDays: String,
    val deepPleatReplacementDays: String,
    @SerializedName("RAPFilterUsageHours")
    val rapBarcodeFilterUsageHours: String,
    @SerializedName("RAPFilterReplacementDays")
    val rapBarcodeFilterReplacementDays: String,
    val timestamp: String
)
