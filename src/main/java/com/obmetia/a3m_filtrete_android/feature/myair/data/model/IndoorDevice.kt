/*
 * Models an indoor air monitor with room, property, climate readings and pollutant measures. The
 * device type decides whether it counts as a RAP or a PurpleAir device. Title and subtitle are
 * getters, so they follow any subclass override of roomName and propertyName.
 */
package com.obmetia.a3m_filtrete_android.feature.myair.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.model.PollutantMeasure
import java.util.Date

open class IndoorDevice(
    override val deviceId: String,
    open val roomName: String,
    open val propertyName: String,
    open val locationId: String?,
    override val lastUpload: Date?,
    open var temperature: Float,
    open var humidity: Int,
    override var airQualityIndexBucket: ParticleMeasurementBucket,
    open val deviceType: IndoorDeviceType,
    open val installDate: Date? = null,
    open val pollutants: List<PollutantMeasure> = arrayListOf(),
) : AirMonitorDevice {

    override val title: String get() = roomName
    override val subtitle: String get() = propertyName
    /**
     * Always DEFAULT here; it is open so that subclasses can report NEW or OFFLINE.
     */
    open val state = State.DEFAULT

    /**
     * Uses the newest, that is the last, sample in the bucket, and gives 0 when there is no value.
     */
    open val lastUploadedValue: Int
        get() = airQualityIndexBucket.samples.lastOrNull()?.dataValue ?: 0

    val isRap get() = deviceType == IndoorDeviceType.RAP

    val isPurpleAir get() = deviceType == IndoorDeviceType.PURPLE_AIR

    /**
     * AQ always comes first, followed by each measured pollutant in list order, and duplicates are
     * kept.
     */
    val supportedPollutants
        get() = listOf(Pollutant.AQ) + pollutants.map { it.pollutant }

    /**
     * Returns the value of the first measure that matches, or 0 when the list has no such
     * pollutant.
     */
    protected fun List<PollutantMeasure>.valueOrZero(pollutant: Pollutant) = firstOrNull { it.pollutant == pollutant }?.value ?: 0

    /**
     * The indoor monitors other than air purifiers, as the stats decorator takes them.
     */
    interface Main : AirMonitorDevice

    enum class State {
        DEFAULT,
        NEW,
        OFFLINE,
    }
}
