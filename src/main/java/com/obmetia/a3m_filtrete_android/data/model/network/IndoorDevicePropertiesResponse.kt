/*
 * Holds the readings shared by indoor device responses, with raw humidity kept private and exposed
 * only as an Int rounded by roundToInt, e.g. 45.5 becomes 46.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

open class IndoorDevicePropertiesResponse(
    val deviceType: String? = null,
    val indoorDeviceType: String? = null,
    val lastUploadTemperature: Double,
    private val lastUploadHumidity: Double,
    val speckInfo: SpeckInfoResponse?,
    @SerializedName("RAPInfo")
    val rapInfo: RapInfoResponse?,
    val purpleAirInfo: PurpleAirInfoResponse?
) {

    val lastUploadedHumidityValue: Int
        get() = lastUploadHumidity.roundToInt()
}
