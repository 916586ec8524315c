/*
 * Holds one location record from the API. Gson maps the JSON key "locationID" onto locationId.
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.google.gson.annotations.SerializedName

data class GetLocationResponse(
    @SerializedName("locationID")
    val locationId: String,
    val locationLabel: String,
    val latitude: Double,
    val longitude: Double,
    val zip: String,
    val city: String,
    val state: String
)
