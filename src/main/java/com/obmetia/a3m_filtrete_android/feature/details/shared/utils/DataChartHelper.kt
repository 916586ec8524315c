/*
 * Builds ParticleMeasurementBucket values for charts from sample lists, measure ranges and the
 * latest uploaded reading, holding no state. `createBucket` picks one of three results: a bucket
 * of just the latest reading, a day bucket for indoor devices merged with that reading by
 * `adjustBucket`, or the given samples unchanged. `adjustBucket` compares the latest upload with
 * the newest sample at hour precision to decide whether to roll the window or overwrite the last
 * value.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.utils

import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceMeasureRangeResponse
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import java.util.Calendar
import java.util.Date

object DataChartHelper {

    /**
     * Same as createIndoorBucket, but first maps domain MeasureRange items into the response type.
     */
    fun createNewIndoorBucket(
        value: Int?,
        lastUpload: Date?,
        measureRange: List<MeasureRange>,
        measureUnit: String
    ): ParticleMeasurementBucket {
        return ParticleMeasurementBucket(
            samples = listOf(
                createSampleFrom(lastUpload, value)
            ),
            measureRanges = measureRange.toMeasureRangeResponseList(),
            measureUnit = measureUnit
        )
    }

    fun createIndoorBucket(
        value: Int?,
        lastUpload: Date?,
        measureRanges: List<DeviceMeasureRangeResponse>,
        measureUnit: String
    ): ParticleMeasurementBucket {
        return ParticleMeasurementBucket(
            samples = listOf(
                createSampleFrom(lastUpload, value)
            ),
            measureRanges = measureRanges,
            measureUnit = measureUnit
        )
    }

    private fun List<MeasureRange>.toMeasureRangeResponseList(): List<DeviceMeasureRangeResponse> = map {
        DeviceMeasureRangeResponse(it.name, it.minValue, it.maxValue, it.startColor, it.endColor)
    }

    /**
     * A null timestamp becomes the current time and a null value becomes 0.
     */
    private fun createSampleFrom(timestamp: Date?, value: Int?): DeviceDataSampleResponse = DeviceDataSampleResponse(
        timestamp = timestamp ?: Date(),
        dataValue = value ?: 0
    )

    /**
     * If any of the value, upload time or samples is null, the result keeps the samples, or an
     * empty list when they are null, without merging. Otherwise, an empty sample list yields one
     * sample built from the latest reading.
     */
    fun createBucket(
        lastUploadedValue: Int?,
        lastUpload: Date?,
        samples: List<DeviceDataSampleResponse>?,
        measureRanges: List<DeviceMeasureRangeResponse>,
        measureUnit: String,
        period: String,
        isIndoorDevice: Boolean = false
    ): ParticleMeasurementBucket {
        return if (lastUploadedValue != null && lastUpload != null && samples != null) {
            if (samples.isEmpty()) {
                ParticleMeasurementBucket(
                    samples = listOf(
                        DeviceDataSampleResponse(
                            lastUpload,
                            lastUploadedValue
                        )
                    ),
                    measureRanges = ArrayList(measureRanges),
                    measureUnit = measureUnit
                )
            } else {
                // The period must equal SpeckPeriod.DAY.toString() exactly; any other period, or a
                // non-indoor device, keeps the samples as passed.
                if (isIndoorDevice && period == SpeckPeriod.DAY.toString()) adjustBucket(
                    samples,
                    lastUploadedValue,
                    lastUpload,
                    measureRanges,
                    measureUnit
                )
                else ParticleMeasurementBucket(
                    samples = samples,
                    measureRanges = ArrayList(measureRanges),
                    measureUnit = measureUnit
                )
            }
        } else {
            ParticleMeasurementBucket(
                samples = if (samples != null) ArrayList(samples.toMutableList()) else ArrayList(),
                measureRanges = ArrayList(measureRanges),
                measureUnit = measureUnit
            )
        }
    }

    /**
     * Works on a copy, so the caller's list is never modified; with no usable latest reading the
     * copy is returned as is.
     */
    fun adjustBucket(
        samples: List<DeviceDataSampleResponse>,
        lastUploadedValue: Int?,
        lastUpload: Date?,
        measureRanges: List<DeviceMeasureRangeResponse>,
        measureUnit: String
    ): ParticleMeasurementBucket {
        val adjustedSamples = samples.mutableDeepCopy()

        return if (adjustedSamples.isEmpty() && lastUpload != null && lastUploadedValue != null) {
            ParticleMeasurementBucket(
                samples = listOf(
                    DeviceDataSampleResponse(
                        lastUpload,
                        lastUploadedValue
                    )
                ),
                measureRanges = ArrayList(measureRanges),
                measureUnit = measureUnit
            )
        } else if (lastUpload != null && lastUploadedValue != null) {
            if (adjustedSamples.isNotEmpty()) {
                val sampleTime = adjustedSamples.last().timestamp
                val hourCompare = lastUpload.compareHourComponentTo(sampleTime)

                // The upload falls in a later hour than the newest sample, so the oldest sample is
                // dropped and the new one appended, keeping the count fixed. Example: samples
                // 10:00 to 14:00 and an upload at 15:05 give 11:00 to 14:00 plus 15:05.
                if (lastUpload > sampleTime && hourCompare > 0) {
                    adjustedSamples.removeAt(0)
                    adjustedSamples.add(
                        DeviceDataSampleResponse(
                            lastUpload,
                            lastUploadedValue
                        )
                    )
                } else if (lastUpload >= sampleTime && hourCompare == 0) {
                    // samples.last() and the copy's last element hold the same data, since the
                    // copy is element-wise.
                    adjustedSamples[adjustedSamples.lastIndex] =
                        samples.last().copy(dataValue = lastUploadedValue)
                }
            }
            ParticleMeasurementBucket(
                samples = adjustedSamples, measureRanges = ArrayList(
                    measureRanges
                ), measureUnit = measureUnit
            )
        } else {
            ParticleMeasurementBucket(
                samples = adjustedSamples, measureRanges = ArrayList(
                    measureRanges
                ), measureUnit = measureUnit
            )
        }
    }

    /**
     * Calendar.getInstance uses the device's default time zone, so hour boundaries follow local
     * time.
     */
    private fun Date.toCalendar(): Calendar = Calendar.getInstance().also {
        it.time = this
    }

    /**
     * Each element is copied into a new ArrayList, so removals and replacements stay local.
     */
    private fun List<DeviceDataSampleResponse>.mutableDeepCopy(): MutableList<DeviceDataSampleResponse> = mapTo(
        ArrayList()
    ) {
        it.copy()
    }

    // Compares both dates truncated to the hour (minutes, seconds and milliseconds ignored)
    private fun Date.compareHourComponentTo(another: Date): Int =
        listOf(toCalendar(), another.toCalendar())
            .onEach {
                // Only the fresh Calendar instances are truncated; the original Dates are
                // unchanged.
                it.set(Calendar.MINUTE, 0)
                it.set(Calendar.SECOND, 0)
                it.set(Calendar.MILLISECOND, 0)
            }
            .let {
                // The result is negative, zero or positive, as the first hour is before, equal to
                // or after the second.
                it[0].compareTo(it[1])
            }
}
