/*
 * Builds a PurpleairDevice model from an indoor device network response plus optional air quality
 * ranges. The create method turns the last uploaded AQI value and upload date into a measurement
 * bucket through DataChartHelper, and parses the install date string. Identity, location and
 * climate readings are copied straight from the response, and pollutants come from
 * createPollutantsList with the same info and ranges. When range info is missing, the bucket gets
 * empty ranges and an empty unit instead of failing.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.PurpleAirInfoResponse
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Day-precision pattern of four-digit year, month and day joined by dashes; it is parsed with the
 * device's default locale.
 */
internal const val INSTALL_DATE_FORMAT = "yyyy-MM-dd"

class PurpleAirDeviceFactory :
    DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice> {

    /**
     * A ParseException from the install date parse is not caught here, so a malformed installDate
     * string aborts the whole device creation and reaches the caller.
     */
    @Throws(ParseException::class)
    override fun create(
        deviceData: AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>
    ): IndoorDevice {
        val deviceResponse = deviceData.deviceResponse
        val ranges: AirQualityRanges? = deviceData.ranges

        val purpleAirInfo: PurpleAirInfoResponse? = deviceResponse.purpleAirInfo
        val sampleValue: Int? = purpleAirInfo?.lastUploadAirQualityIndexValue
        val sampleDate: Date? = deviceResponse.lastUpload
        // With no ranges or no AQI range info this becomes an empty list, and the unit below
        // becomes an empty string, so the bucket can still be built.
        val measureRanges: List<MeasureRange> = ranges?.airQualityIndexRangeInfo?.measureRanges
            ?: emptyList()
        val measureUnit: String? = ranges?.airQualityIndexRangeInfo?.measureUnit
        val measurementBucket: ParticleMeasurementBucket = DataChartHelper.createNewIndoorBucket(
            sampleValue, sampleDate, measureRanges, measureUnit ?: ""
        )

        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        val installDate: Date = SimpleDateFormat(INSTALL_DATE_FORMAT, Locale.getDefault())
            .parse(deviceResponse.installDate) ?: Date() // Fallback value will not happen

        return PurpleairDevice(
            deviceId = deviceResponse.deviceId,
            sensorId = purpleAirInfo?.sensorId,
            model = purpleAirInfo?.purpleAirModel ?: "",
            roomName = deviceResponse.deviceLabel,
            propertyName = deviceResponse.locationLabel,
            locationId = deviceResponse.locationId ?: "",
            lastUpload = deviceResponse.lastUpload,
            temperature = deviceResponse.lastUploadTemperature.toFloat(),
            humidity = deviceResponse.lastUploadedHumidityValue,
            installDate = installDate,
            pollutants = createPollutantsList(
                purpleAirInfo, ranges
            ),
            isOnline = purpleAirInfo?.onlineStatus == true,
            airQualityIndexBucket = measurementBucket
        )
    }
}
