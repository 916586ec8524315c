/*
 * Carries the removed outdoor device's identifier, read from the JSON key outdoorDeviceID.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName

data class DeleteOutdoorDeviceResponse(
    @SerializedName("outdoorDeviceID")
    val outdoorDeviceId: String
)
