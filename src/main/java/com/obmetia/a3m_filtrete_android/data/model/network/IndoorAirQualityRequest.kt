/*
 * Models the JSON body for registering an indoor air-quality device, with Gson mapping the Kotlin
 * property names to the wire keys through @SerializedName. The three companion factories each fill
 * the shared label, location, type and install date. Each then adds one device-specific part:
 * login credentials for Speck, a nested RapInfo object for RAP, or a nested PurpleAirInfo object
 * for PurpleAir. The type string comes from the matching IndoorDeviceType's deviceName.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.google.gson.annotations.SerializedName

data class IndoorAirQualityRequest(
    @SerializedName("indoorDeviceLabel")
    val label: String?,
    @SerializedName("locationID")
    val locationId: String?,
    @SerializedName("indoorDeviceType")
    val type: String,
    val installDate: String? = null,
    @SerializedName("indoorDeviceLoginName")
    val loginName: String? = null,
    @SerializedName("indoorDeviceLoginPassword")
    val loginPassword: String? = null,
    @SerializedName("RAPInfo")
    val rapInfo: RapInfo? = null,
    val purpleAirInfo: PurpleAirInfo? = null
) {

    /**
     * Sent under the key "RAPInfo"; deviceId and iotHubName likewise use the capitalised wire keys
     * "deviceID" and "IoTHubName".
     */
    data class RapInfo(
        val serialNumber: String,
        @SerializedName("deviceID")
        val deviceId: String,
        @SerializedName("IoTHubName")
        val iotHubName: String
    )

    data class PurpleAirInfo(
        val email: String,
        @SerializedName("sensorID")
        val sensorId: String
    )

    companion object {
        fun createSpeckIndoorAirQualityRequest(
            emailAddress: String,
            password: String,
            deviceLabel: String,
            locationId: String,
            installDate: String
        ): IndoorAirQualityRequest {
            // Leaves rapInfo and purpleAirInfo at their null defaults, so only the credential
            // fields carry device details.
            return IndoorAirQualityRequest(
                label = deviceLabel,
                locationId = locationId,
                type = IndoorDeviceType.SPECK.deviceName,
                installDate = installDate,
                loginName = emailAddress,
                loginPassword = password
            )
        }

        /**
         * Unlike the other factories, label and locationId may be omitted here and default to
         * null; the id argument becomes RapInfo.deviceId.
         */
        fun createRapIndoorAirQualityRequest(
            deviceLabel: String? = null,
            locationId: String? = null,
            installDate: String,
            serialNumber: String,
            id: String,
            iotHubName: String
        ): IndoorAirQualityRequest {
            return IndoorAirQualityRequest(
                label = deviceLabel,
                locationId = locationId,
                type = IndoorDeviceType.RAP.deviceName,
                installDate = installDate,
                rapInfo = RapInfo(serialNumber, id, iotHubName)
            )
        }

        fun createPurpleAirIndoorQualityRequest(
            deviceLabel: String,
            locationId: String,
            installDate: String,
            email: String,
            sensorId: String
        ): IndoorAirQualityRequest {
            return IndoorAirQualityRequest(
                label = deviceLabel,
                locationId = locationId,
                type = IndoorDeviceType.PURPLE_AIR.deviceName,
                installDate = installDate,
                purpleAirInfo = PurpleAirInfo(email, sensorId)
            )
        }
    }
}
