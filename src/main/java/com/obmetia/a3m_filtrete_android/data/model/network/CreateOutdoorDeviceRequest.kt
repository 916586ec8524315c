/*
 * Request body holding the city, state and country for creating an outdoor device.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

data class CreateOutdoorDeviceRequest(
    val city: String,
    val state: String,
    val country: String
)
