/*
 * Converts an AirQualityDevice into a MyAirDeviceViewModel. The mapper takes the newest data
 * sample as the current reading and picks the measure range that holds it, which supplies the
 * label and colour. It also turns every sample into a chart point and fills the header and device
 * type depending on whether the device is indoor or outdoor.
 */
package com.obmetia.a3m_filtrete_android.main

import com.obmetia.a3m_filtrete_android.model.AirQualityDevice
import com.obmetia.a3m_filtrete_android.model.DataSample
import com.obmetia.a3m_filtrete_android.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.model.MeasureRange
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.util.toDate
import com.obmetia.magiccharts.core.ChartValue
import com.obmetia.a3m_filtrete_android.addfilter.API_FORMAT_TIME
import java.util.Date

class MyAirDeviceViewModelMapper {

    fun mapDeviceViewModel(myAirDevice: AirQualityDevice): MyAirDeviceViewModel {

        // The lowest and highest ranges are fallbacks for readings outside every range. A default
        // MeasureRange is used when the device has no ranges.
        val minRange = myAirDevice.deviceMeasureRanges.minBy { it.rangeMinValue } ?: MeasureRange()
        val maxRange = myAirDevice.deviceMeasureRanges.maxBy { it.rangeMaxValue } ?: MeasureRange()

        val chartValues: List<ChartValue> = buildChartValues(myAirDevice.dataList)
        // With no samples, the reading is 0.0 at the current time.
        val airQuality = myAirDevice.dataList.lastOrNull() ?: DataSample(Date(), 0.0)
        val lastUpdateString = myAirDevice.lastUploadTS?.toDate(API_FORMAT_TIME)

        // The first adjusted range whose bounds include the reading is chosen, with both ends
        // inclusive. If none matches, a reading below the lowest minimum takes the lowest range
        // and any other reading takes the highest one. With ranges 0–12 and 12.1–35, a reading of
        // 50 maps to 12.1–35 and a reading of -1 maps to 0–12.
        val selectedRange = myAirDevice.adjustMeasureRanges().firstOrNull {
            airQuality.dataValue >= it.rangeMinValue && airQuality.dataValue <= it.rangeMaxValue
        } ?: when {
            airQuality.dataValue < minRange.rangeMinValue -> minRange
            else -> maxRange
        }

        // Only outdoor devices carry a current-location flag; all other devices get false.
        val isCurrentLocation = if (myAirDevice is OutdoorDevice) myAirDevice.isCurrentLocation else false

        // particlesValue rounds up, so a reading of 12.2 is shown as 13.
        return MyAirDeviceViewModel(
            header = getHeader(myAirDevice),
            lastUpdate = lastUpdateString,
            deviceType = getDeviceType(myAirDevice),
            deviceMeasureRanges = myAirDevice.deviceMeasureRanges,
            chartValues = chartValues,
            measureUnit = myAirDevice.deviceMeasureUnits,
            particlesValue = Math.ceil(airQuality.dataValue).toInt(),
            airQualityText = selectedRange.rangeName,
            airQualityTextColor = selectedRange.rangeStartColor,
            isCurrentLocation = isCurrentLocation
        )
    }

    /**
     * Produces one point per sample, in the same order, each with an empty label.
     */
    private fun buildChartValues(listSamples: List<DataSample>): List<ChartValue> {
        val chartValues = mutableListOf<ChartValue>()

        listSamples.forEach {
            chartValues.add(ChartValue(it.dataValue.toFloat(), ""))
        }

        return chartValues
    }

    /**
     * Indoor devices show the location label followed by the device label, outdoor devices show
     * the city, and any other type shows an empty string.
     */
    private fun getHeader(deviceDetail: AirQualityDevice): String {
        return when (deviceDetail) {
            is IndoorDevice -> {
                "${deviceDetail.locationLabel} ${deviceDetail.deviceLabel}"
            }
            is OutdoorDevice -> {
                deviceDetail.city
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Any device that is not an IndoorDevice is reported as OUTDOOR.
     */
    private fun getDeviceType(deviceDetail: AirQualityDevice): DeviceType {
        return when (deviceDetail) {
            is IndoorDevice -> {
                DeviceType.INDOOR
            }
            else -> {
                DeviceType.OUTDOOR
            }
        }
    }

}
