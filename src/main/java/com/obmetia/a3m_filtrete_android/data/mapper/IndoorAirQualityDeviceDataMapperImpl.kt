/*
 * Converts an indoor-device network response into the app's IndoorDevice model: the resolved
 * device type selects either a PurpleairDevice or an AirPurifierDevice. Both branches share two
 * helpers that read pollutant ranges from AppPropertiesManager. One builds the air quality index
 * bucket, and the other builds the PM1, PM2.5 and PM10 measures with their units. Missing ranges
 * or missing purifier info yield empty strings, empty lists, zeros or OFF modes rather than
 * failures.
 */
package com.obmetia.a3m_filtrete_android.data.mapper

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType.PURPLE_AIR
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType.RAP
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType.SPECK
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant.PM1
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant.PM10
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant.PM2_5
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityDeviceDataResponse
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.PurpleairDevice
import com.obmetia.lib.utils.extensions.toDefaultUpperCase

import java.util.Date
import java.util.Locale

class IndoorAirQualityDeviceDataMapperImpl(
    private val appPropertiesManager: AppPropertiesManager
) : IndoorAirQualityDeviceDataMapper {

    /**
     * This calls appPropertiesManager on every read and keeps no copy, so getBuckets and
     * getPollutants each load the ranges again; a single map call loads them twice.
     */
    private val airQualityRanges: AirQualityRanges?
        get() = appPropertiesManager.loadPollutantsRanges()


    override fun map(rawData: IndoorAirQualityDeviceDataResponse): IndoorDevice {
        // The type string is upper-cased here with the default locale and again inside
        // getDeviceType. Only SPECK and RAP are matched; any other value resolves to PURPLE_AIR
        // and so takes the PurpleairDevice branch.
        val deviceType = getDeviceType(rawData.indoorDeviceType.toUpperCase(Locale.getDefault()))
        val indoorDevice: IndoorDevice
        if (deviceType == PURPLE_AIR) {
            indoorDevice = PurpleairDevice(
                rawData.deviceId,
                rawData.purpleAirInfo?.sensorId,
                rawData.model,
                rawData.deviceLabel,
                "",
                "",
                rawData.lastUploadTS,
                rawData.temperature.toFloat(),
                rawData.humidity.toInt(),
                rawData.installDate,
                getPollutants(
                    rawData.lastUploadPmOne,
                    rawData.lastUploadPmTwoPointFive,
                    rawData.lastUpdloadPmTen
                ),
                rawData.onlineStatus,
                getBuckets(rawData)
            )
        } else { // any other device type is mapped as an air purifier
            // This is null when rapInfo or its deviceDetails is absent. Otherwise each missing
            // text field, including the filter image URL, becomes an empty string, while upcList
            // and lastFilterResetTs pass through as they are.
            val rapFilter = rawData.rapInfo?.deviceDetails?.let { deviceDetails ->
                AirPurifierDevice.AirPurifierFilter(
                    deviceDetails.upcList,
                    deviceDetails.familyName ?: "",
                    deviceDetails.filterModel ?: "",
                    deviceDetails.mpr ?: "",
                    deviceDetails.filterImage?.rawUrl ?: "",
                    deviceDetails.size ?: "",
                    deviceDetails.lastFilterResetTs
                )
            }

            // Absent rapInfo yields an empty serial number and SSID, a fan speed, timer and filter
            // life of 0, and OFF light, auto and power modes. A missing installDate is replaced by
            // the current time at the moment of mapping.
            indoorDevice =
                AirPurifierDevice(
                    rawData.deviceId,
                    rawData.installDate ?: Date(),
                    rawData.rapInfo?.serialNumber ?: "",
                    rawData.deviceLabel,
                    rawData.rapInfo?.ssid ?: "",
                    RapModel.fromModelVersion(rawData.model),
                    rapFilter,
                    "",
                    "",
                    rawData.temperature.toFloat(),
                    rawData.humidity.toInt(),
                    rawData.rapInfo?.fanSpeed ?: 0,
                    rawData.rapInfo?.lightMode ?: LightMode.OFF,
                    rawData.rapInfo?.autoMode ?: AutoMode.OFF,
                    rawData.rapInfo?.powerMode ?: PowerMode.OFF,
                    rawData.rapInfo?.timer ?: 0,
                    rawData.onlineStatus,
                    rawData.rapInfo?.percentFilterLifeRemaining ?: 0,
                    false,
                    airQualityIndexBucket = getBuckets(rawData),
                    lastUpload = rawData.lastUploadTS,
                    pollutants = getPollutants(
                        rawData.lastUploadPmOne,
                        rawData.lastUploadPmTwoPointFive,
                        rawData.lastUpdloadPmTen
                    )
                )
        }

        return indoorDevice
    }

    /**
     * Without loaded ranges, the bucket gets an empty range list. The unit is then an empty
     * string.
     */
    private fun getBuckets(rawData: IndoorAirQualityDeviceDataResponse): ParticleMeasurementBucket {
        val rangeInfo = airQualityRanges?.airQualityIndexRangeInfo

        return DataChartHelper.createNewIndoorBucket(
            rawData.lastUploadAQI,
            rawData.lastUploadTS,
            rangeInfo?.measureRanges?.toList().orEmpty(),
            rangeInfo?.measureUnit?.toString().orEmpty()
        )
    }

    /**
     * Returns an empty list when no ranges are loaded; otherwise it returns exactly three measures
     * in PM1, PM2_5, PM10 order. Each unit falls back to an empty string when that pollutant's
     * range info is missing. For example, inputs 3, 12 and 20 with only pmTwoPointFiveRangeInfo
     * present give units "", that unit, "".
     */
    private fun getPollutants(
        pmOneValue: Int,
        pmTwoPointFiveValue: Int,
        pmTenValue: Int
    ): List<PollutantMeasure> = airQualityRanges?.let { pollutantsRanges ->
        listOf(
            PollutantMeasure(
                PM1,
                pmOneValue,
                pollutantsRanges.pmOneRangeInfo?.measureUnit.orEmpty()
            ),
            PollutantMeasure(
                PM2_5,
                pmTwoPointFiveValue,
                pollutantsRanges.pmTwoPointFiveRangeInfo?.measureUnit.orEmpty()
            ),
            PollutantMeasure(
                PM10,
                pmTenValue,
                pollutantsRanges.pmTenRangeInfo?.measureUnit.orEmpty()
            )
        )
    } ?: listOf()

    /**
     * Matches the upper-cased string against the enum names, so "speck" maps to SPECK and "Rap" to
     * RAP, while any other text falls through to PURPLE_AIR.
     */
    private fun getDeviceType(deviceType: String): IndoorDeviceType {
        return when (deviceType.toDefaultUpperCase()) {
            SPECK.name -> SPECK
            RAP.name -> RAP
            else -> PURPLE_AIR
        }
    }
}
