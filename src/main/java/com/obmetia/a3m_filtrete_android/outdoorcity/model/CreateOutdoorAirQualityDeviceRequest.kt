/*
 * Holds the latitude and longitude sent to create an outdoor air-quality device.
 */
package com.obmetia.a3m_filtrete_android.outdoorcity.model

data class CreateOutdoorAirQualityDeviceRequest(val latitude: Double, val longitude: Double)
