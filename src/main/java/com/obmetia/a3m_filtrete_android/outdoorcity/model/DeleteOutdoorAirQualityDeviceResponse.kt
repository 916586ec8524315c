/*
 * Holds the device id returned after an outdoor air-quality device is deleted.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity.model

data class DeleteOutdoorAirQualityDeviceResponse(val outdoorDeviceID: String)
