/*
 * Turns an air quality device into the detail screen's view model, picking the level band that the
 * latest reading falls in and converting the readings into chart points. The mapping is done by
 * mapDeviceDetailView, which uses buildChartValuesForPeriod for the chart and the private
 * extension helpers for the parts that differ between indoor and outdoor devices.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.main.DeviceType
import com.obmetia.a3m_filtrete_android.model.AirQualityDevice
import com.obmetia.a3m_filtrete_android.model.DataSample
import com.obmetia.a3m_filtrete_android.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.model.MeasureRange
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.util.fromCelsiusToFahrenheit
import com.obmetia.a3m_filtrete_android.util.roundToInt
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.a3m_filtrete_android.util.toFormattedHourOfDay
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME

import java.util.Calendar
import java.util.Date
import kotlin.math.ceil

/**
 * isSetTo24HourFormat only affects the hour labels under the chart.
 */
class DeviceDetailViewModelMapper(val isSetTo24HourFormat: Boolean) {

    fun mapDeviceDetailView(deviceDetail: AirQualityDevice): DeviceDetailViewModel {
        // rangeMin is the range with the lowest minimum and rangeMax the one with the highest
        // maximum. If there are no ranges, both fall back to a default MeasureRange.
        val rangeMin =
            deviceDetail.deviceMeasureRanges.minBy { measureRange -> measureRange.rangeMinValue }
                ?: MeasureRange()
        val rangeMax =
            deviceDetail.deviceMeasureRanges.maxBy { measureRange -> measureRange.rangeMaxValue }
                ?: MeasureRange()

        val chartValues = buildChartValuesForPeriod(deviceDetail.dataList)
        // With no samples, the reading is 0.0.
        val (_, lastDataValue) = (deviceDetail.dataList.lastOrNull() ?: DataSample(Date(), 0.0))
        // Takes the first adjusted range whose inclusive minimum..maximum contains the reading.
        val measureRangeFound =
            deviceDetail.adjustMeasureRanges()
                .find { (_, rangeMinValue, rangeMaxValue) -> lastDataValue in rangeMinValue..rangeMaxValue }
        // A reading in no range that is not below the lowest minimum, for example 120 with ranges
        // 0..50 and 51..100, gets rangeMax. A reading of -5 gets rangeMin.
        val measureRangeStage = when {
            measureRangeFound != null -> measureRangeFound
            !(lastDataValue < rangeMin.rangeMinValue) -> rangeMax
            else -> rangeMin
        }
        // Only outdoor devices carry the current-location flag.
        val isCurrentLocation = if (deviceDetail is OutdoorDevice) {
            deviceDetail.isCurrentLocation
        } else {
            false
        }
        // The displayed value is rounded up, so 12.1 shows as 13.
        return DeviceDetailViewModel(
            deviceDetail.deviceId,
            deviceDetail.getHeader(),
            deviceDetail.lastUploadTS?.toDate(API_FORMAT_TIME),
            measureRangeStage.rangeName,
            measureRangeStage.rangeStartColor,
            deviceDetail.deviceMeasureUnits,
            ceil(lastDataValue).toInt(),
            R.string.indoor_weather,
            deviceDetail.getTemperatureValue(),
            deviceDetail.getHumidityValue(),
            isCurrentLocation,
            deviceDetail.getDeviceType(),
            chartValues,
            deviceDetail.deviceMeasureRanges,
            deviceDetail.latitude.toString(),
            deviceDetail.longitude.toString()
        )
    }

    /**
     * Keeps the sample order and gives one chart point per sample: the value as a float, labelled
     * with its hour of day.
     */
    private fun buildChartValuesForPeriod(listDataSamplesByPeriod: List<DataSample>): List<ChartValue> {
        return listDataSamplesByPeriod.map { (dataTime, dataValue) ->
            val calendar = Calendar.getInstance()
            calendar.time = dataTime
            ChartValue(
                dataValue.toFloat(),
                dataTime.toFormattedHourOfDay(isSetTo24HourFormat)
            )
        }
    }

    /**
     * Outdoor devices use the city, indoor devices use the location label and the device label
     * joined by a space, and any other device gets an empty header.
     */
    private fun AirQualityDevice.getHeader() = when (this) {
        is OutdoorDevice -> city
        is IndoorDevice -> "$locationLabel $deviceLabel"
        else -> ""
    }

    /**
     * Any device that is not indoor counts as outdoor.
     */
    private fun AirQualityDevice.getDeviceType() = when (this) {
        is IndoorDevice -> DeviceType.INDOOR
        else -> DeviceType.OUTDOOR
    }

    /**
     * The Celsius reading is shown in Fahrenheit as a whole number, so 20 becomes 68. Non-indoor
     * devices get an empty string.
     */
    private fun AirQualityDevice.getTemperatureValue() = when (this) {
        is IndoorDevice -> lastUploadTemperature.fromCelsiusToFahrenheit().roundToInt().toString()
        else -> ""
    }

    /**
     * The humidity is rounded to a whole number as text, and non-indoor devices get an empty
     * string.
     */
    private fun AirQualityDevice.getHumidityValue() = when (this) {
        is IndoorDevice -> lastUploadHumidity.roundToInt().toString()
        else -> ""
    }
}
