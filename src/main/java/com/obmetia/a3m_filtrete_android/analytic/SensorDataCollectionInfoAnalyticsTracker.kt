/*
 * Accumulates per-filter counters for sensor connections and data transfers and reports them from
 * time to time as analytics events. Each register call loads the filter's record as JSON from one
 * preferences file, changes one field and writes the record back under the filter id.
 * triggerSensorsCollectionEvent walks every stored filter id and sends an event for each filter
 * whose last report is at least six hours old. It stamps the report time in a second preferences
 * file and, if any event was sent, wipes the counter file so counting starts over.
 */
package com.obmetia.a3m_filtrete_android.analytic

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.obmetia.a3m_filtrete_android.data.model.SensorDataCollectionInfo
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.google.gson.Gson
import java.util.Date
import java.util.concurrent.TimeUnit

private const val PREFS_SENSOR_DATA_COLLECTION = "sensor_data_collection"
private const val PREFS_LAST_EVENT = "last_event"
private const val TAG = "[SDCI]"

private const val TRIGGER_INTERVAL_THIRTY_MINUTES = 30

/**
 * Minimum whole hours since a filter's last reported event before it is reported again.
 */
private const val TRIGGER_INTERVAL_SIX_HOURS = 6

class SensorDataCollectionInfoAnalyticsTracker(
    context: Context,
    private val analyticsTrigger: AnalyticsTrigger
) {

    /**
     * Keyed by filter id, with each value holding that filter's SensorDataCollectionInfo as JSON,
     * so the key set is the list of filters to report.
     */
    private val sharedPreferences: SharedPreferences =
        context.run { getSharedPreferences(PREFS_SENSOR_DATA_COLLECTION, Context.MODE_PRIVATE) }
    /**
     * A separate file, so per-filter last-event times are not removed when the counter file is
     * cleared.
     */
    private val sharedPreferencesLastEvent: SharedPreferences =
        context.getSharedPreferences(PREFS_LAST_EVENT, Context.MODE_PRIVATE)

    private val gson = Gson()

    fun registerSensorConnected(filterId: String) {
        log("Registering Sensor Connected $filterId", TAG)
        updateSensorDataCollectionInfo(filterId) {
            it.connectCount++
        }
    }

    fun registerSensorDisconnected(filterId: String) {
        log("Registering Sensor Disconnected $filterId", TAG)
        updateSensorDataCollectionInfo(filterId) {
            it.disconnectCount++
        }
    }

    fun registerSensorDataSent(filterId: String, newestDataSampleDate: Date) {
        log("Registering Sensor Data Sent $filterId", TAG)
        // The newest sample date goes to the analytics people property at once; only the sent
        // counter waits for the periodic event.
        analyticsTrigger.peoplePropertyNewestDataSample(newestDataSampleDate)
        updateSensorDataCollectionInfo(filterId) {
            it.dataSentCount++
        }
    }

    fun registerSensorDataReceived(filterId: String) {
        log("Registering Sensor Data Received $filterId", TAG)
        updateSensorDataCollectionInfo(filterId) {
            it.dataReceivedCount++
        }
    }

    fun registerSensorDataCollectionDuration(filterId: String, duration: Long) {
        log("Registering Sensor Data collection: Filter $filterId duration $duration", TAG)
        updateSensorDataCollectionInfo(filterId) {
            it.dataCollectionDurations.add(duration)
        }
    }

    fun registerSensorDataSampleCount(filterId: String, count: Long) {
        log("Registering Sensor Data Sample Count $filterId", TAG)
        updateSensorDataCollectionInfo(filterId) {
            it.dataSamplesCount.add(count)
        }
    }

    fun registerHttpStatusCode(filterId: String, code: String) {
        log("Registering Sensor Data sent status http $filterId", TAG)
        updateSensorDataCollectionInfo(filterId) {
            // Counts occurrences per status string. For example, with {"200": 2}, code "200"
            // becomes 3, and an absent "500" is added as 1.
            it.httpStatusCodeCounterMap[code] = it.httpStatusCodeCounterMap[code]?.plus(1) ?: 1
        }
    }

    /**
     * A read-modify-write of one whole record per call; a missing or unreadable record starts from
     * a fresh SensorDataCollectionInfo for the filter.
     */
    private fun updateSensorDataCollectionInfo(
        filterId: String,
        update: (SensorDataCollectionInfo) -> Unit
    ) {
        val sensorInfo = loadSensorData(filterId)
        update(sensorInfo)
        save(sensorInfo)
    }

    fun triggerSensorsCollectionEvent() {
        val sensorsIdsToUpdate = sharedPreferences.all
        log("Triggering $sensorsIdsToUpdate", TAG)

        // One due filter is enough to clear the counter file, and the clear removes every filter's
        // record, including filters that were not yet due.
        var triggerHappenedOnce = false
        sensorsIdsToUpdate.keys.forEach { filterId ->
            val triggered = triggerSensorCollectionEvent(filterId)
            if (triggered) {
                triggerHappenedOnce = true
            }
        }

        if (triggerHappenedOnce) {
            sharedPreferences.clear()
        }
    }

    private fun triggerSensorCollectionEvent(filterId: String): Boolean {
        val lastEventTimestamp = loadLastEvent(filterId)
        val now = Date().time
        // TimeUnit.convert truncates, so 6h59m gives 6 and triggers while 5h59m gives 5 and does
        // not. A timestamp later than now gives a negative value and no trigger.
        val hoursDiff = getDateDiff(lastEventTimestamp, now, TimeUnit.HOURS)

        val shouldTrigger = hoursDiff >= TRIGGER_INTERVAL_SIX_HOURS
        if (shouldTrigger) {
            // Builds and persists the event record before it is sent; its timestamps mark the
            // interval that the event covers.
            val sensorDataCollectionInfo = registerCurrentEventDate(filterId)
            analyticsTrigger.eventSensorDataCollectionInfo(
                sensorDataCollectionInfo.toAnalytics()
            )
        }

        return shouldTrigger
    }

    private fun registerCurrentEventDate(filterId: String): SensorDataCollectionInfo {
        log("Registering Sensor Current Event Date $filterId", TAG)

        val info = loadSensorData(filterId)

        // Reads the previous event time before saveLastEvent overwrites it, so lastEventTimestamp
        // and currentEventTimestamp span the reported interval.
        info.lastEventTimestamp = loadLastEvent(filterId)
        info.currentEventTimestamp = Date().time

        saveLastEvent(filterId, info.currentEventTimestamp)
        save(info)

        return info
    }

    private fun getDateDiff(date1Timestamp: Long, date2Timestamp: Long, resultTimeUnit: TimeUnit): Long {
        val diffInMillis: Long = date2Timestamp - date1Timestamp
        return resultTimeUnit.convert(diffInMillis, TimeUnit.MILLISECONDS)
    }

    private fun loadSensorData(filterId: String): SensorDataCollectionInfo {
        return try {
            val sensorDataOfThisFilter = sharedPreferences
                .getString(filterId, "") ?: ""

            // A missing key returns the "" default, which gives a fresh record instead of a parse.
            if (sensorDataOfThisFilter.isNotEmpty()) {
                gson.fromJson<SensorDataCollectionInfo>(
                    sensorDataOfThisFilter,
                    SensorDataCollectionInfo::class.java
                )
            } else {
                SensorDataCollectionInfo(filterId = filterId)
            }
        } catch (exception: Exception) {
            // JSON that cannot be parsed is logged and replaced with a fresh record, so one bad
            // entry cannot block the register calls.
            logError(exception, "Error loading sensor data")
            SensorDataCollectionInfo(filterId = filterId)
        }
    }

    private fun loadLastEvent(filterId: String): Long {
        // When no last event is stored, the fallback is the record's currentEventTimestamp, so the
        // interval is measured from that value.
        val now = loadSensorData(filterId).currentEventTimestamp
        return sharedPreferencesLastEvent.getLong(filterId, now)
    }

    private fun saveLastEvent(filterId: String, lastEventTimestamp: Long) {
        sharedPreferencesLastEvent.edit { putLong(filterId, lastEventTimestamp) }
    }

    private fun save(sensorDataCollectionInfo: SensorDataCollectionInfo) {
        val sensorDataCollectionJson = gson.toJson(sensorDataCollectionInfo)

        sensorDataCollectionInfo.log("Saving SensorDataCollectionInfo in SharedPreferences $sensorDataCollectionInfo", TAG)
        sharedPreferences.edit { putString(sensorDataCollectionInfo.filterId, sensorDataCollectionJson) }
    }
}
