/*
 * Holds the reply to a device create: the device id may be absent, but city and state are
 * required.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity.model

import com.google.gson.annotations.SerializedName

data class CreateOutdoorAirQualityDeviceResponse(
        @SerializedName("outdoorDeviceID")
        val outdoorDeviceId: String? = null,
        val city: String,
        val state: String
)
