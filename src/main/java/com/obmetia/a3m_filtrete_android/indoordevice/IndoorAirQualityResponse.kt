/*
 * Holds the device id, status code and message returned after device creation.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

data class IndoorAirQualityResponse(
    val indoorDeviceID: String,
    val statusCode: Int,
    val message: String
)
