/*
 * Picks one of two ways to request outdoor air quality values: by an outdoor ID or by latitude and
 * longitude.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

sealed class OutdoorAirQualityDataValuesRequest {
    data class ByLocationId(val outdoorId: String) : OutdoorAirQualityDataValuesRequest()
    data class ByCoordinates(val latitude: Double, val longitude: Double) : OutdoorAirQualityDataValuesRequest()
}
