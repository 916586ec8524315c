/*
 * Describes a device-list reply that Gson fills from JSON, grouping filters, indoor devices and
 * outdoor devices into three lists. SerializedName annotations map JSON keys onto property names,
 * and IndoorDevice adds computed getters that classify a device by its type string and give
 * non-null labels.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.google.gson.annotations.SerializedName

/**
 * Each list is nullable, so a reply that omits a key leaves that list null rather than empty;
 * callers must check before iterating.
 */
data class DeviceListResponse(
    val filterDeviceList: List<FilterDevice>?,
    val indoorDeviceList: List<IndoorDevice>?,
    val outdoorDeviceList: List<OutdoorDevice>?
) {

    data class FilterDevice(
        @SerializedName("filterID")
        val filterId: String,
        val filterLabel: String,
        @SerializedName("locationID")
        val locationId: String,
        val locationLabel: String,
        @SerializedName("fiterType")
        val filterType: String,
        @SerializedName("RAPEnabled")
        val isRapEnabled: Boolean
    )

    /**
     * The two label fields are private and nullable, so callers read labels only through the
     * non-null getters below.
     */
    data class IndoorDevice(
        @SerializedName("deviceID")
        val deviceId: String,
        @SerializedName("deviceLabel")
        private val optionalDeviceLabel: String?,
        @SerializedName("locationID")
        val locationId: String?,
        @SerializedName("locationLabel")
        private val optionalLocationLabel: String?,
        val deviceType: String,
        val serialNumber: String?,
        @SerializedName("sensorID")
        val sensorId: String?
    ) {
        /**
         * This is an exact, case-sensitive string comparison, so a deviceType that differs only in
         * case makes both isRap and isPurpleAir false.
         */
        val isRap: Boolean get() =
            deviceType == IndoorDeviceType.RAP.deviceName

        val isPurpleAir: Boolean get() =
            deviceType == IndoorDeviceType.PURPLE_AIR.deviceName

        /**
         * Returns an empty string when the JSON carried no label.
         */
        val deviceLabel: String get() =
            optionalDeviceLabel.orEmpty()

        val locationLabel: String get() =
            optionalLocationLabel.orEmpty()
    }

    data class OutdoorDevice(
        @SerializedName("deviceID")
        val deviceId: String,
        val latitude: Double,
        val longitude: Double,
        val city: String,
        val state: String,
        val country: String
    )
}
