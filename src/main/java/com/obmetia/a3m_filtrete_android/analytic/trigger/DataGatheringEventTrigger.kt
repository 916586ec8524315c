/*
 * Routes sensor lifecycle events to two sinks. Connect, disconnect and data-received events go to
 * the collection-info tracker, keyed by filter id, while power cycles go straight to the analytics
 * trigger as a DataGathering.PowerCycle event. The disconnect and data-received handlers each make
 * two tracker calls for the same filter: first they register the event, then its measurement,
 * either the duration or the sample count.
 */
package com.obmetia.a3m_filtrete_android.analytic.trigger

import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.lib.analytics.events.DataGathering
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

class DataGatheringEventTrigger(
    private val sensorDataCollectionAnalyticsTracker: SensorDataCollectionInfoAnalyticsTracker,
    private val analyticsTrigger: AnalyticsTrigger
) {

    // SENSOR

    fun eventSensorConnected(filterId: String) {
        sensorDataCollectionAnalyticsTracker.registerSensorConnected(filterId)
    }

    fun eventSensorDisconnected(duration: Long, filterId: String) {
        sensorDataCollectionAnalyticsTracker.registerSensorDisconnected(filterId)
        sensorDataCollectionAnalyticsTracker.registerSensorDataCollectionDuration(filterId, duration)
    }

    fun eventSensorDataReceived(dataSampleCount: Long, filterId: String) {
        sensorDataCollectionAnalyticsTracker.registerSensorDataReceived(filterId)
        sensorDataCollectionAnalyticsTracker.registerSensorDataSampleCount(filterId, dataSampleCount)
    }

    fun eventSensorPowerCycle(filterId: String) {
        analyticsTrigger.triggerEvent(DataGathering.PowerCycle(filterId))
    }
}
