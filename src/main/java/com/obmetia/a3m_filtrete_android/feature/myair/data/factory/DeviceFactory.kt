package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceInfoResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.contract.Device
import java.io.IOException
import java.text.ParseException

interface DeviceFactory<I, O : Device> {

    /**
     * Implementations may throw IOException or ParseException, and callers must handle both.
     */
    @Throws(IOException::class, ParseException::class)
    fun create(deviceData: I): O

    /**
     * Adds an entry only when its sample list has data, so the result holds zero, one or two
     * measures. For example, PM2.5 samples with PM10 empty give only a PM2.5 entry. The value is
     * the last element of each sample list.
     */
    fun createPollutantsList(
        deviceInfo: CurrentOutdoorDeviceResponse?,
        airQualityRanges: AirQualityRanges?
    ): List<PollutantMeasure> {
        val pollutantList: MutableList<PollutantMeasure> = mutableListOf()

        deviceInfo?.run {
            if (pmTwoPointFiveSamples.isNotEmpty()) {
                val pm2_5value: Int = pmTwoPointFiveSamples.last().dataValue
                val pm2_5measureUnit = airQualityRanges?.pmTwoPointFiveRangeInfo?.measureUnit ?: ""

                pollutantList.add(
                    PollutantMeasure(
                        pollutant = Pollutant.PM2_5,
                        value = pm2_5value,
                        measureUnits = pm2_5measureUnit
                    )
                )
            }
            if (pmTenSamples.isNotEmpty()) {
                val pm10value: Int = pmTenSamples.last().dataValue
                val pm10MeasureUnit = airQualityRanges?.pmTenRangeInfo?.measureUnit ?: ""

                pollutantList.add(
                    PollutantMeasure(
                        pollutant = Pollutant.PM10,
                        value = pm10value,
                        measureUnits = pm10MeasureUnit
                    )
                )
            }
        }
        return pollutantList
    }

    /**
     * Always yields three entries when deviceInfo is non-null, in the order PM1, PM2.5, PM10. A
     * missing upload becomes 0, so a real zero reading and an absent one look the same.
     */
    fun createPollutantsList(
        deviceInfo: DeviceInfoResponse?,
        airQualityRanges: AirQualityRanges?
    ): List<PollutantMeasure> {
        val pollutantList: MutableList<PollutantMeasure> = mutableListOf()
        deviceInfo?.run {
            val pm1value: Int = lastUploadedPmOneValue ?: 0
            val pm1measureUnit = airQualityRanges?.pmOneRangeInfo?.measureUnit ?: ""
            val pm2_5value: Int = lastUploadedPmTwoPointFiveValue ?: 0
            val pm2_5measureUnit = airQualityRanges?.pmTwoPointFiveRangeInfo?.measureUnit ?: ""
            val pm10value: Int = lastUploadedPmTenValue ?: 0
            val pm10measureUnit = airQualityRanges?.pmTenRangeInfo?.measureUnit ?: ""

            pollutantList.addAll(
                listOf(
                    PollutantMeasure(
                        pollutant = Pollutant.PM1,
                        value = pm1value,
                        measureUnits = pm1measureUnit
                    ),
                    PollutantMeasure(
                        pollutant = Pollutant.PM2_5,
                        value = pm2_5value,
                        measureUnits = pm2_5measureUnit
                    ),
                    PollutantMeasure(
                        pollutant = Pollutant.PM10,
                        value = pm10value,
                        measureUnits = pm10measureUnit
                    )
                )
            )
        }
        return pollutantList
    }

    /**
     * Unlike the current-outdoor overload, this one always adds both entries. An empty sample list
     * reports 0 through lastOrNull, and is not skipped.
     */
    fun createPollutantsList(
        deviceInfo: OutdoorDeviceResponse?,
        airQualityRanges: AirQualityRanges?
    ): List<PollutantMeasure> {
        val pollutantList: MutableList<PollutantMeasure> = mutableListOf()
        deviceInfo?.run {
            val pm2_5value: Int = pmTwoPointFiveSamples.lastOrNull()?.dataValue ?: 0
            val pm2_5measureUnit = airQualityRanges?.pmTwoPointFiveRangeInfo?.measureUnit ?: ""

            pollutantList.add(
                PollutantMeasure(
                    pollutant = Pollutant.PM2_5,
                    value = pm2_5value,
                    measureUnits = pm2_5measureUnit
                )
            )

            val pm10value: Int = pmTenSamples.lastOrNull()?.dataValue ?: 0
            val pm10MeasureUnit = airQualityRanges?.pmTenRangeInfo?.measureUnit ?: ""

            pollutantList.add(
                PollutantMeasure(
                    pollutant = Pollutant.PM10,
                    value = pm10value,
                    measureUnits = pm10MeasureUnit
                )
            )
        }
        return pollutantList
    }

    /**
     * Same two-entry shape as the outdoor overload, but it reads the last uploaded fields instead
     * of sample lists, with 0 for null.
     */
    fun createPollutantsList(
        deviceInfo: OutdoorInfoResponse?,
        airQualityRanges: AirQualityRanges?
    ): List<PollutantMeasure> {
        val pollutantList: MutableList<PollutantMeasure> = mutableListOf()
        deviceInfo?.run {
            val pm2_5value: Int = lastUploadedPmTwoPointFiveValue ?: 0
            val pm2_5measureUnit = airQualityRanges?.pmTwoPointFiveRangeInfo?.measureUnit ?: ""
            val pm10value: Int = lastUploadedPmTenValue ?: 0
            val pm10MeasureUnit = airQualityRanges?.pmTenRangeInfo?.measureUnit ?: ""

            pollutantList.addAll(
                listOf(
                    PollutantMeasure(
                        pollutant = Pollutant.PM2_5,
                        value = pm2_5value,
                        measureUnits = pm2_5measureUnit
                    ),
                    PollutantMeasure(
                        pollutant = Pollutant.PM10,
                        value = pm10value,
                        measureUnits = pm10MeasureUnit
                    )
                )
            )
        }
        return pollutantList
    }

    companion object {
        /**
         * 5 × 60 × 60 × 1000 = 18,000,000 milliseconds. The L suffix makes the whole product a
         * Long.
         */
        const val FIVE_HOURS_MS = 5 * 60 * 60 * 1000L
        /**
         * A date-time pattern with a literal T and minute precision, with no seconds or zone.
         */
        const val LAST_UPDATE_FORMAT = "yyyy-MM-dd'T'HH:mm"
    }
}
