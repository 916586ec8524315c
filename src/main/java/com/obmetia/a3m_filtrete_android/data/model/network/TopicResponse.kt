/*
 * Models one message received on a device topic and maps it to the app's UpdatedDeviceData. Gson
 * fills the fields, then toUpdatedDeviceData adjusts auto mode, timer and creation time and hands
 * the optional telemetry block to convertTelemetryData. Either payload block may be absent,
 * leaving the matching result fields null.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.obmetia.a3m_filtrete_android.data.model.Properties
import com.obmetia.a3m_filtrete_android.data.model.TelemetryData
import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.DataType
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.lib.utils.extensions.toDateTimeZoneGMT
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Pattern for createdTS, with no zone offset or fractional seconds.
 */
private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

data class TopicResponse(
    @SerializedName("MessageType") val messageType: String,
    @SerializedName("IoTHubdeviceID") val iotHubDeviceId: String,
    @SerializedName("indoorDeviceID") val indoorDeviceId: String,
    @SerializedName("createdTS") val createdTimestamp: String,
    @SerializedName("DeviceProperties") val deviceProperties: DevicePropertiesResponse?,
    @SerializedName("TelemetryData") val telemetryData: TelemetryDataResponse?
) {
    /**
     * With no DeviceProperties, every Properties field ends up null, because each derived value
     * also reads through the null properties.
     */
    fun toUpdatedDeviceData(): UpdatedDeviceData {
        // A fan speed update without an auto mode means auto mode was turned off
        val automaticMode = if (deviceProperties?.fanSpeed != null && deviceProperties.autoMode == null)
            // Otherwise the reported auto mode is kept: a fanSpeed with no autoMode yields OFF,
            // and both missing yields null.
            AutoMode.OFF else deviceProperties?.autoMode

        // A powered-off device always gets timer 0 whatever timer arrived; any other power mode,
        // including null, passes the reported timer through.
        val timerValue =
            if (deviceProperties?.powerMode == PowerMode.OFF) 0 else deviceProperties?.timer

        // A createdTS that fails to parse falls back to the current time, so conversion does not
        // fail on it.
        val updatedCreatedTimestamp: Date = createdTimestamp.toDateTimeZoneGMT(DATE_FORMAT) ?: Date()

        // The id comes from indoorDeviceID; iotHubDeviceId is not carried into the result.
        return UpdatedDeviceData(
            type = DataType.convertToDataType(messageType),
            id = indoorDeviceId,
            createdTimestampDate = updatedCreatedTimestamp,
            properties = Properties(
                fanSpeed = deviceProperties?.fanSpeed,
                lightMode = deviceProperties?.lightMode,
                autoMode = automaticMode,
                powerMode = deviceProperties?.powerMode,
                timer = timerValue,
                filterLife = deviceProperties?.filterLifeRemaining,
                onlineStatus = deviceProperties?.onlineStatus
            ),
            telemetryData = convertTelemetryData(telemetryData)
        )
    }

    private fun convertTelemetryData(telemetryDataResponse: TelemetryDataResponse?): TelemetryData? {
        return telemetryDataResponse?.let {
            // UnixTS is treated as seconds, so 90 becomes 90000 ms for Date.
            val telemetryCreatedTimestamp = TimeUnit.SECONDS.toMillis(it.unixTimestamp)
            // Humidity is rounded to the nearest integer (45.5 to 46, 45.4 to 45) while
            // temperature keeps its decimals; a NaN humidity makes roundToInt throw.
            TelemetryData(
                temperature = it.temperature,
                humidity = it.humidity.roundToInt(),
                pmTwoPointFiveValue = it.pmTwoPointFiveValue,
                pmTenValue = it.pmTenValue,
                pmOneValue = it.pmOneValue,
                airQualityIndexValue = it.airQualityValue,
                timestampDate = Date(telemetryCreatedTimestamp)
            )
        }
    }
}
