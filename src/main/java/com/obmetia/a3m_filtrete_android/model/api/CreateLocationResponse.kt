/*
 * Reply to location creation, reading the new ID from the JSON key "locationID".
 */
package com.obmetia.a3m_filtrete_android.model.api

import com.google.gson.annotations.SerializedName

data class CreateLocationResponse(
    @SerializedName("locationID")
    val locationId: String
)
