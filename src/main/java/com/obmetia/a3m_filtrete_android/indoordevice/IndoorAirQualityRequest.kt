/*
 * Builds the request body for device creation from the login credentials and a DeviceLocation.
 * Gson serializes the fields by their property names, except that locationId is written as
 * "locationID". The device type falls back to its default unless a caller passes another.
 */
package com.obmetia.a3m_filtrete_android.indoordevice

import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.google.gson.annotations.SerializedName

data class IndoorAirQualityRequest(
    val indoorDeviceLabel: String,
    @SerializedName("locationID")
    val locationId: String,
    val indoorDeviceType: String = "Speck",
    val indoorDeviceLoginName: String,
    val indoorDeviceLoginPassword: String
) {
    companion object {
        /**
         * A non-blank locationId argument overrides deviceLocation.location.id; for example,
         * passing "" sends the location's own id.
         */
        fun getIndoorAirQualityRequest(
            emailAddress: String,
            password: String,
            deviceLocation: DeviceLocation,
            locationId: String = ""
        ) = IndoorAirQualityRequest(
            indoorDeviceLabel = deviceLocation.name,
            locationId = if (locationId.isBlank()) deviceLocation.location.id else locationId,
            indoorDeviceLoginName = emailAddress,
            indoorDeviceLoginPassword = password
        )
    }
}
