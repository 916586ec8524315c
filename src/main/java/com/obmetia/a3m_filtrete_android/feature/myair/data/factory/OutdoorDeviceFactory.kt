/*
 * Turns raw outdoor-station network data into OutdoorDevice models, with one nested factory per
 * response type: a regular station response, a places response and the current-location response.
 * Each factory's create reads the device response and ranges from
 * AirMonitoringDeviceFactoryRawData. The regular and current-location factories also build their
 * sample buckets from the dashboard response and fail at once without it. The shared base clamps
 * the chart value count and builds coordinates only when both parts exist. When a response carries
 * no station state, the companion's resolveState chooses INVALID, OFFLINE or DEFAULT.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

import android.content.res.Resources
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorInfoResponse
import com.obmetia.a3m_filtrete_android.feature.details.shared.utils.DataChartHelper
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.shared.extensions.isAtLeastThatMuchTimeAgo
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.math.roundToInt

abstract class OutdoorDeviceFactory<I> : DeviceFactory<AirMonitoringDeviceFactoryRawData<I>, OutdoorDevice> {


    /**
     * The chart point count is the PM2.5 sample count clamped to
     * MIN_CHART_VALUES..MAX_CHART_VALUES, so a chart always has one to five values: 0 samples give
     * 1, 3 give 3 and 8 give 5.
     */
    protected fun calculateNumberOfChartValuesFrom(dataListSize: Int) =
        dataListSize.limitTo(MIN_CHART_VALUES..MAX_CHART_VALUES)

    /**
     * A single missing latitude or longitude gives null rather than a partial point.
     */
    protected fun retrieveLocationCoordinates(
        latitude: Double?,
        longitude: Double?
    ) = if (latitude != null && longitude != null) {
        LocationCoordinates(latitude, longitude)
    } else {
        null
    }

    // Clamps the value into the bounds of the given range.
    private fun Int.limitTo(range: IntRange): Int {
        // The upper bound is applied before the lower one, so for 1..5 the value 0 becomes
        // minOf(0, 5) = 0 and then maxOf(1, 0) = 1; with an empty range where first exceeds last,
        // the result is always first.
        val upperBounded = minOf(this, range.last)
        return maxOf(range.first, upperBounded)
    }

    /**
     * Builds a station from a full sample response: the PM2.5, PM10 and IAQ buckets take their
     * samples from the response and their ranges and units from the dashboard.
     */
    class RegularFactory : OutdoorDeviceFactory<OutdoorDeviceResponse>() {

        override fun create(
            deviceData: AirMonitoringDeviceFactoryRawData<OutdoorDeviceResponse>
        ): OutdoorDevice {

            val deviceResponse = deviceData.deviceResponse

            // A missing dashboard response throws IllegalArgumentException naming
            // DashboardResponse, because every bucket below needs its ranges and units.
            val dashboardResponse = requireNotNull(deviceData.dashboardResponse) {
                "${DashboardResponse::class.qualifiedName} should not be null"
            }

            val numberOfChartValues =
                calculateNumberOfChartValuesFrom(deviceResponse.pmTwoPointFiveSamples.size)

            // The air quality index is the last IAQ sample; a station with no samples gives 0, as in
            // the current-location factory.
            val iaqBucket = ParticleMeasurementBucket(
                deviceResponse.iaqSamples,
                dashboardResponse.iaqSampleInfo.measureRanges,
                dashboardResponse.iaqSampleInfo.measureUnit
            )

            // A state sent by the server wins; otherwise resolveState runs with its default
            // inside-limit flag, so this path can give only DEFAULT or OFFLINE. Unlike the other
            // two factories, coordinates are built straight from the response without the null
            // check in retrieveLocationCoordinates.
            return OutdoorDevice(
                deviceId = deviceResponse.deviceId,
                state = deviceResponse.stationState ?: resolveState(deviceResponse.lastUpload),
                cityName = deviceResponse.city,
                stateName = deviceResponse.state,
                isCurrentLocation = false,
                lastUpload = deviceResponse.lastUpload,
                temperature = deviceResponse.lastUploadTemperature.toFloat(),
                humidity = deviceResponse.lastUploadHumidity.roundToInt(),
                pollutants = createPollutantsList(deviceResponse, deviceData.ranges),
                pmTwoPointFiveBucket = ParticleMeasurementBucket(
                    deviceResponse.pmTwoPointFiveSamples,
                    dashboardResponse.pmTwoPointFiveSampleInfo.measureRanges,
                    dashboardResponse.pmTwoPointFiveSampleInfo.measureUnit
                ),
                pmTenBucket = ParticleMeasurementBucket(
                    deviceResponse.pmTenSamples,
                    dashboardResponse.pmTenSampleInfo.measureRanges,
                    dashboardResponse.pmTenSampleInfo.measureUnit
                ),
                numberOfChartValues = numberOfChartValues,
                iaqBucket = iaqBucket,
                aqiValue = iaqBucket.samples.lastOrNull()?.dataValue ?: 0,
                coordinates = LocationCoordinates(
                    deviceResponse.latitude,
                    deviceResponse.longitude
                )
            )
        }
    }

    /**
     * Builds a station from a response holding only the last uploaded values, so no dashboard is
     * required. Each bucket comes from DataChartHelper.createNewIndoorBucket, using one value and
     * the upload date. Missing range info falls back to an empty range list and an empty unit
     * string.
     */
    class PlacesFactory : OutdoorDeviceFactory<OutdoorInfoResponse>() {

        override fun create(
            deviceData: AirMonitoringDeviceFactoryRawData<OutdoorInfoResponse>
        ): OutdoorDevice {
            val deviceResponse = deviceData.deviceResponse
            val ranges = deviceData.ranges

            // State always comes from the upload date here, with no server-sent state.
            // numberOfChartValues is 0, below the 1..5 clamp the other factories use. aqiValue is
            // the last air quality index value, or 0 when it is absent.
            return OutdoorDevice(
                deviceId = deviceResponse.deviceId,
                state = resolveState(deviceResponse.lastUpload),
                cityName = deviceResponse.city,
                stateName = deviceResponse.state,
                isCurrentLocation = false,
                lastUpload = deviceResponse.lastUpload,
                temperature = deviceResponse.lastUploadTemperature.toFloat(),
                humidity = deviceResponse.lastUploadHumidity.roundToInt(),
                pollutants = createPollutantsList(deviceResponse, deviceData.ranges),
                pmTwoPointFiveBucket = DataChartHelper.createNewIndoorBucket(
                    deviceResponse.lastUploadedPmTwoPointFiveValue,
                    deviceResponse.lastUpload,
                    ranges?.pmTwoPointFiveRangeInfo?.measureRanges?.toList() ?: emptyList(),
                    ranges?.pmTwoPointFiveRangeInfo?.measureUnit?.toString().orEmpty()
                ),
                pmTenBucket = DataChartHelper.createNewIndoorBucket(
                    deviceResponse.lastUploadedPmTenValue,
                    deviceResponse.lastUpload,
                    ranges?.pmTenRangeInfo?.measureRanges?.toList() ?: emptyList(),
                    ranges?.pmTenRangeInfo?.measureUnit?.toString().orEmpty()
                ),
                numberOfChartValues = 0,
                iaqBucket = DataChartHelper.createNewIndoorBucket(
                    deviceResponse.lastUploadAirQualityIndexValue,
                    deviceResponse.lastUpload,
                    ranges?.airQualityIndexRangeInfo?.measureRanges?.toList() ?: emptyList(),
                    ranges?.airQualityIndexRangeInfo?.measureUnit?.toString().orEmpty()
                ),
                aqiValue = deviceResponse.lastUploadAirQualityIndexValue ?: 0,
                coordinates = retrieveLocationCoordinates(
                    deviceResponse.latitude,
                    deviceResponse.longitude
                )
            )
        }
    }

    /**
     * Builds the card for the user's own location; resources supplies the localized texts shown
     * when the location is outside the search limit.
     */
    class CurrentLocationFactory(
        val resources: Resources
    ) : OutdoorDeviceFactory<CurrentOutdoorDeviceResponse>() {

        override fun create(
            deviceData: AirMonitoringDeviceFactoryRawData<CurrentOutdoorDeviceResponse>
        ): OutdoorDevice {
            val deviceResponse = deviceData.deviceResponse

            val dashboardResponse = requireNotNull(deviceData.dashboardResponse) {
                "${DashboardResponse::class.qualifiedName} should not be null"
            }

            val numberOfChartValues =
                calculateNumberOfChartValuesFrom(deviceResponse.pmTwoPointFiveSamples.size)

            val iaqBucket = ParticleMeasurementBucket(
                deviceResponse.iaqSamples,
                dashboardResponse.iaqSampleInfo.measureRanges,
                dashboardResponse.iaqSampleInfo.measureUnit
            )

            // deviceId is null because this card stands for a location rather than for one
            // station. flag marks whether the location is inside the search limit. When it is
            // false, a server-sent state still wins; otherwise resolveState returns INVALID, and
            // the city and state names are replaced by the "location not available" title and
            // subtitle strings.
            return OutdoorDevice(
                isCurrentLocation = true,
                deviceId = null,
                state = deviceResponse.stationState
                    ?: resolveState(deviceResponse.lastUpload, deviceResponse.flag),
                cityName = if (deviceResponse.flag) {
                    deviceResponse.city
                } else {
                    resources.getString(R.string.outdoor_card_location_not_available_title_message_text)
                },
                stateName = if (deviceResponse.flag) {
                    deviceResponse.state
                } else {
                    resources.getString(R.string.outdoor_card_location_not_available_subtitle_message_text)
                },
                isInsideSearchLimit = deviceResponse.flag,
                searchLimit = deviceResponse.searchLimit,
                lastUpload = deviceResponse.lastUpload,
                temperature = deviceResponse.lastUploadTemperature.toFloat(),
                humidity = deviceResponse.lastUploadHumidity.roundToInt(),
                pollutants = createPollutantsList(deviceResponse, deviceData.ranges),
                pmTwoPointFiveBucket = ParticleMeasurementBucket(
                    deviceResponse.pmTwoPointFiveSamples,
                    dashboardResponse.pmTwoPointFiveSampleInfo.measureRanges,
                    dashboardResponse.pmTwoPointFiveSampleInfo.measureUnit
                ),
                pmTenBucket = ParticleMeasurementBucket(
                    deviceResponse.pmTenSamples,
                    dashboardResponse.pmTenSampleInfo.measureRanges,
                    dashboardResponse.pmTenSampleInfo.measureUnit
                ),
                numberOfChartValues = numberOfChartValues,
                iaqBucket = iaqBucket,
                aqiValue = iaqBucket.samples.lastOrNull()?.dataValue ?: 0,
                coordinates = retrieveLocationCoordinates(
                    deviceResponse.latitude,
                    deviceResponse.longitude
                )
            )
        }
    }

    companion object {

        /**
         * Checks run in order. A location outside the search limit is INVALID whatever its upload
         * date; after that, a missing or stale upload gives OFFLINE, and anything else is DEFAULT.
         * For example, a current location with flag false and a fresh upload is INVALID, while a
         * regular station with no lastUpload is OFFLINE.
         */
        fun resolveState(lastUpdate: Date?, isInsideSearchLimit: Boolean = true): OutdoorDevice.State {

            if (!isInsideSearchLimit) return OutdoorDevice.State.INVALID

            if (isOffline(lastUpdate)) {
                return OutdoorDevice.State.OFFLINE
            }

            return OutdoorDevice.State.DEFAULT
        }

        /**
         * A null date counts as offline; any other date is tested with isAtLeastThatMuchTimeAgo
         * against LAST_UPLOAD_HOURS_ELAPSED_TIME_THRESHOLD.
         */
        private fun isOffline(lastUploadDate: Date?) =
            lastUploadDate == null ||
                    lastUploadDate.isAtLeastThatMuchTimeAgo(
                        LAST_UPLOAD_HOURS_ELAPSED_TIME_THRESHOLD,
                        ChronoUnit.HOURS
                    )
    }

}

/**
 * Lower bound of the chart value clamp, so even an empty sample list yields one chart value.
 */
private const val MIN_CHART_VALUES = 1

/**
 * Upper bound of the chart value clamp; any samples beyond five do not raise the count.
 */
private const val MAX_CHART_VALUES = 5

/**
 * Passed together with ChronoUnit.HOURS, so this value is read as a number of hours.
 */
private const val LAST_UPLOAD_HOURS_ELAPSED_TIME_THRESHOLD = 2L
