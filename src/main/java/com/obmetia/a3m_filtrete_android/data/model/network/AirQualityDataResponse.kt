/*
 * Pairs channel names with raw Gson JSON array rows, left unparsed here.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.JsonArray

data class AirQualityDataResponse(
    val channels: List<String>,
    val dataList: List<JsonArray>
)
