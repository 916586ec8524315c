/*
 * Holds the display data for one device's detail screen and lets it move between Android
 * components as a Parcelable. On construction, init derives chartRanges from the device's measure
 * ranges, or uses five default ranges when there are none. The private Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must be changed together.
 * chartRanges is not written to the parcel; it is rebuilt in init from the restored
 * deviceMeasureRanges.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import android.os.Parcel
import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.main.DeviceType
import com.obmetia.a3m_filtrete_android.model.MeasureRange
import com.obmetia.a3m_filtrete_android.util.parseColorSafely
import com.obmetia.a3m_filtrete_android.util.readBoolean
import com.obmetia.a3m_filtrete_android.util.unparcelList
import com.obmetia.a3m_filtrete_android.util.writeBoolean
import com.obmetia.magiccharts.core.ChartRange
import com.obmetia.magiccharts.core.ChartValue
import java.util.Date

data class DeviceDetailViewModel(
    val deviceId: String,
    var header: String,
    val lastUpdate: Date?,
    val airQualityText: String = "",
    val airQualityTextColor: String = "",
    val measureUnit: String,
    val particlesValue: Int,
    val weatherResId: Int = -1,
    val temperatureValue: String = "",
    val humidityValue: String = "",
    var isCurrentLocation: Boolean = false,
    val deviceType: DeviceType,
    val chartValues: List<ChartValue> = listOf(),
    val deviceMeasureRanges: List<MeasureRange> = listOf(),
    val latitude: String,
    val longitude: String
) : Parcelable {

    val chartRanges: List<ChartRange>

    init {
        if (deviceMeasureRanges.isNotEmpty()) {

            // Each range after the first starts where the previous one ended
            var previousMaxValue: Double? = null
            // Sorting by minimum and chaining turns ranges 0–12 and 10–35 into chart ranges 0–12
            // and 12–35, so any overlap or gap closes. Only the first range keeps its own minimum,
            // and a null minimum there becomes 0f.
            chartRanges = deviceMeasureRanges
                .sortedBy { it.rangeMinValue }
                .map { it ->
                    val minValue = if (previousMaxValue == null) it.rangeMinValue else previousMaxValue
                    val maxValue = it.rangeMaxValue
                    previousMaxValue = it.rangeMaxValue

                    ChartRange(
                        name = it.rangeName,
                        colorRGB = parseColorSafely(it.rangeStartColor),
                        minValue = minValue?.toFloat() ?: 0f,
                        maxValue = maxValue.toFloat()
                    )
                }
        } else {
            // With no measure ranges, five ChartRange instances built from their default arguments
            // keep the chart's range count fixed.
            chartRanges = listOf(
                ChartRange(),
                ChartRange(),
                ChartRange(),
                ChartRange(),
                ChartRange()
            )
        }
    }

    /**
     * Weather counts as present only when both temperature and humidity are non-blank, so
     * whitespace-only strings count as missing.
     */
    fun hasWeatherInformation() = temperatureValue.isNotBlank() && humidityValue.isNotBlank()

    /**
     * readValue returns null when writeValue stored a null timestamp; otherwise the boxed Long is
     * turned back into a Date.
     */
    private constructor(source: Parcel) : this(
        deviceId = source.readString(),
        header = source.readString(),
        lastUpdate = source.readValue(Long::class.java.classLoader)?.let { Date(it as Long) },
        airQualityText = source.readString(),
        airQualityTextColor = source.readString(),
        measureUnit = source.readString(),
        particlesValue = source.readInt(),
        weatherResId = source.readInt(),
        temperatureValue = source.readString(),
        humidityValue = source.readString(),
        isCurrentLocation = source.readBoolean(),
        deviceType = DeviceType.valueOf(source.readString()),
        chartValues = source.unparcelList(ChartValue.CREATOR),
        deviceMeasureRanges = source.unparcelList(MeasureRange.CREATOR),
        latitude = source.readString(),
        longitude = source.readString()
    )

    /**
     * Zero reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(deviceId)
        writeString(header)
        // writeValue is used rather than writeLong so that a null lastUpdate survives the round
        // trip.
        writeValue(lastUpdate?.time)
        writeString(airQualityText)
        writeString(airQualityTextColor)
        writeString(measureUnit)
        writeInt(particlesValue)
        writeInt(weatherResId)
        writeString(temperatureValue)
        writeString(humidityValue)
        writeBoolean(isCurrentLocation)
        // The enum is stored by name and restored with valueOf, which throws on a name that no
        // longer exists, so renaming a constant breaks reading older parcels.
        writeString(deviceType.name)
        writeTypedList(chartValues)
        writeTypedList(deviceMeasureRanges)
        writeString(latitude)
        writeString(longitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceDetailViewModel> = object : Parcelable.Creator<DeviceDetailViewModel> {
            override fun createFromParcel(source: Parcel): DeviceDetailViewModel = DeviceDetailViewModel(source)
            override fun newArray(size: Int): Array<DeviceDetailViewModel?> = arrayOfNulls(size)
        }
    }
}
