/*
 * Models an outdoor air quality location, named by city and state, with separate IAQ, PM2.5 and
 * PM10 buckets and optional coordinates. The AirMonitorDevice bucket is the IAQ bucket, and title
 * and subtitle are fixed when the object is built.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDeviceId
import java.util.Date

class OutdoorDevice(
    override val deviceId: String?,
    val state: State,
    cityName: String,
    stateName: String,
    val isCurrentLocation: Boolean,
    val isInsideSearchLimit: Boolean = true,
    val searchLimit: Int = 0,
    val numberOfChartValues: Int,
    val temperature: Float,
    val humidity: Int,
    val iaqBucket: ParticleMeasurementBucket,
    val pmTwoPointFiveBucket: ParticleMeasurementBucket,
    val pmTenBucket: ParticleMeasurementBucket,
    val pollutants: List<PollutantMeasure> = arrayListOf(),
    var aqiValue: Int = 0,
    val coordinates: LocationCoordinates? = null,
    override val lastUpload: Date?,
) : AirMonitorDevice {

    override val title: String = cityName
    override val subtitle: String = stateName
    override val airQualityIndexBucket: ParticleMeasurementBucket = iaqBucket

    /**
     * A device id takes priority over coordinates. When neither is present the result is null, and
     * no graph can be addressed.
     */
    val graphDeviceId: GraphDeviceId?
        get() = when {
            deviceId != null -> GraphDeviceId.Id(deviceId)
            coordinates != null -> GraphDeviceId.Coordinates(coordinates)
            else -> null
        }

    /**
     * Uses the first IAQ sample, not the last one as IndoorDevice does. The result is null if
     * there are no samples, the value is null or rangeInfo is null.
     */
    fun getFittingRange(rangeInfo: RangeInfo?): MeasureRange? =
        iaqBucket.samples.firstOrNull()?.dataValue?.let { rangeInfo?.fittingRangeFor(it) }

    /**
     * Builds the same list as IndoorDevice.supportedPollutants: AQ first, then each measure's
     * pollutant.
     */
    fun getSupportedPollutants(): List<Pollutant> = listOf(Pollutant.AQ) + pollutants.map { it.pollutant }

    enum class State {
        DEFAULT,
        INVALID,
        OFFLINE,
    }
}
