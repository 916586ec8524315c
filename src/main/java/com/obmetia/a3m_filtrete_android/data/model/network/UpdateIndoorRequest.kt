/*
 * Holds the body of a request that updates an indoor device, which Gson serializes; SerializedName
 * maps deviceId, label and locationId to the server's key names.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.google.gson.annotations.SerializedName

/**
 * Unlike UpdateFilterRequest, no field is required: each is nullable and defaults to null, so a
 * bare constructor call names no device.
 */
data class UpdateIndoorRequest(
    @SerializedName("indoorDeviceID")
    val deviceId: String? = null,

    val serialNumber: String? = null,

    @SerializedName("indoorDeviceLabel")
    val label: String? = null,

    @SerializedName("locationID")
    val locationId: String? = null,

    val fanSpeed: Int? = null,
    val lightMode: LightMode? = null,
    val autoMode: AutoMode? = null,
    val powerMode: PowerMode? = null,
    val timer: Int? = null,
    val percentFilterLifeRemaining: Int? = null
)
