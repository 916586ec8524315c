/*
 * Maps the JSON returned when an outdoor device is created, using Gson field names, and converts
 * it into the app's OutdoorDeviceResponse. The conversion copies location, last readings and
 * sample lists, and derives a device status through OutdoorDeviceFactory.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.OutdoorDeviceFactory
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CreateOutdoorDeviceResponse(
    @SerializedName("outdoorDeviceID")
    val outdoorDeviceId: String,
    val city: String,
    val state: String,
    val country: String,
    @SerializedName("AQFlag")
    val isInsideValidRange: Boolean,
    @SerializedName("AQSearchLimit")
    val rangeSearchLimit: Int,
    val lastUploadTemperature: Double,
    val lastUploadHumidity: Double,
    @SerializedName("lastUploadTS")
    val lastUpload: Date?,
    @SerializedName("PM2_5List")
    val pmTwoPointFiveSamples: List<DeviceDataSampleResponse>,
    @SerializedName("PM10List")
    val pmTenSamples: List<DeviceDataSampleResponse>,
    @SerializedName("IAQList")
    val iaqSamples: List<DeviceDataSampleResponse>,
    @SerializedName("PM2_5Info")
    val pmTwoPointFiveSampleInfo: SampleListInfoResponse,
    @SerializedName("PM10Info")
    val pmTenSampleInfo: SampleListInfoResponse,
    @SerializedName("IAQInfo")
    val iaqSampleInfo: SampleListInfoResponse
) {
    /**
     * The three sample-info objects and rangeSearchLimit are not carried into the result.
     */
    fun toOutdoorDeviceResponse(): OutdoorDeviceResponse {

        // Status is resolved from the nullable lastUpload time together with the AQFlag value.
        val deviceStatus = OutdoorDeviceFactory.resolveState(lastUpload, isInsideValidRange)

        // This response carries no coordinates, so both are set to 0.0.
        val latitude = 0.0
        val longitude = 0.0

        // Arguments are positional, so their order must match the OutdoorDeviceResponse
        // constructor.
        return OutdoorDeviceResponse(
            latitude,
            longitude,
            outdoorDeviceId,
            city,
            state,
            country,
            lastUploadTemperature,
            lastUploadHumidity,
            lastUpload,
            pmTwoPointFiveSamples,
            pmTenSamples,
            iaqSamples,
            deviceStatus
        )
    }
}
