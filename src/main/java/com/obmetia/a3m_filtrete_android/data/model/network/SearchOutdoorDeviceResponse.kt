/*
 * Describes a searched outdoor location in mutable fields. Every parameter has a default, so a
 * no-argument constructor exists, and Gson maps the AQ keys onto renamed properties.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class SearchOutdoorDeviceResponse(
    var city: String = "",
    var state: String = "",
    var country: String = "",
    var zip: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    @SerializedName("AQFlag")
    var isInsideValidRange: Boolean = false,
    @SerializedName("AQSearchLimit")
    var rangeSearchLimit: Int = 0
)
