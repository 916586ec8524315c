/*
 * Runs one sensor data collection pass as an Android JobService. On start it loads every stored
 * sensor, may enqueue one upload, and hands the sensors to the injected reader, which reports back
 * per sensor through the listener callback. A status map keyed by MAC address tracks which sensors
 * are still RUNNING, and when none are, the job ends and decides whether the system should
 * reschedule it. While the app is open, a local broadcast receiver also lets other code request
 * collection from chosen MAC addresses during the same job, and onStopJob and onDestroy both
 * release the receiver, the reader connection and the map.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obmetia.a3m_filtrete_android.AppBackgroundTracker
import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.feature.datagathering.DataCollectionListener.Status
import com.obmetia.a3m_filtrete_android.feature.datagathering.reader.SensorDataReader
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.a3m_filtrete_android.shared.constants.SENSOR_TAG
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInMillisFromNow
import com.obmetia.lib.utils.extensions.log

import java.util.Date

import org.koin.android.ext.android.inject

/**
 * Minimum gap in milliseconds between two accepted MAC address list broadcasts; the receiver drops
 * any that arrive sooner.
 */
private const val MIN_TIME_BETWEEN_MESSAGES = 1000L

class SensorDataCollectionJobService : JobService(), DataCollectionListener {
    /**
     * Latest collection status per sensor MAC address; rescheduleJob treats an empty map as a run
     * where no collection was started.
     */
    private val sensorsDataCollectionStatus = hashMapOf<String, Status>()
    /**
     * Set once the completion path has sent the end event, so onStopJob does not send it a second
     * time.
     */
    private var isJobCompletedRecorded = false
    private var updateReceiver: DataCollectionUpdateReceiver? = null
    private var jobParameters: JobParameters? = null
    private val dataReader: SensorDataReader by inject()
    private val sensorDatabase: SensorDatabase by inject()
    private val sensorContentRepository: SensorContentRepository by inject()
    private val remoteTroubleshootingTrigger: RemoteTroubleshootingTrigger by inject()
    private val sensorDataCollectionInfoAnalyticsTracker: SensorDataCollectionInfoAnalyticsTracker by inject()

    private val isImmediateJob: Boolean
        get() {
            // False when the job has no parameters or no extras.
            return jobParameters?.extras?.getBoolean(IS_IMMEDIATE_JOB) ?: false
        }

    private val shouldStartNewService: Boolean
        get() = jobParameters?.extras?.getBoolean(SHOULD_START_NEW_SERVICE_KEY) ?: false

    /**
     * Blocks the calling thread until the database returns every stored sensor.
     */
    private fun getSensors(): List<SensorData> = sensorDatabase.fetchAllSensorData().blockingGet()

    /**
     * Returning true tells the system the work goes on asynchronously until jobFinished is called.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        if(!AppBackgroundTracker.isAppOpen()){
            log("Job running with app closed")
            remoteTroubleshootingTrigger.appStartBackground()
        }else {
            startUpdateReceiver()
        }
        // Must be assigned before collection starts, because isImmediateJob and jobFinished both
        // read it.
        jobParameters = params
        remoteTroubleshootingTrigger.dataCollectionServiceStart()
        log("Starting service for Data Collection", SENSOR_TAG)
        collectFromAllSensors()
        return true
    }

    /**
     * Returning true asks the system to reschedule a job stopped before it called jobFinished.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        if (!isJobCompletedRecorded) {
            remoteTroubleshootingTrigger.dataCollectionServiceEnd()
        }
        log("Stop service Data Collection", SENSOR_TAG)
        clearResources()
        return true
    }

    override fun onDestroy() {
        log("Destroy service Data Collection", SENSOR_TAG)
        clearResources()
        super.onDestroy()
    }

    override fun onSensorDataCollectionStatusUpdated(macAddress: String, status: Status) {
        log("Complete Data Collection for $macAddress with status $status", SENSOR_TAG)
        // A COMPLETED status is never overwritten, so a later DISCONNECTED report for the same
        // sensor leaves it COMPLETED.
        if (sensorsDataCollectionStatus[macAddress] != Status.COMPLETED)
            sensorsDataCollectionStatus[macAddress] = status

        log("Sensors status $sensorsDataCollectionStatus", SENSOR_TAG)

        // For example, with A COMPLETED and B DISCONNECTED nothing is RUNNING, so the end event is
        // sent and the job finishes.
        if (sensorsDataCollectionStatus.none { it.value == Status.RUNNING }) {
            log("Complete service Data Collection", SENSOR_TAG)
            remoteTroubleshootingTrigger.dataCollectionServiceEnd()
            isJobCompletedRecorded=true
            rescheduleJob()
        }
    }

    private fun clearResources() {
        stopUpdateReceiver()
        dataReader.disconnect()
        sensorsDataCollectionStatus.clear()
    }

    private fun startUpdateReceiver() {
        // Registers at most once per service instance.
        if (updateReceiver == null) {
            updateReceiver = DataCollectionUpdateReceiver(::collectFromSpecificSensors)
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(updateReceiver!!, IntentFilter(MAC_ADDRESS_LIST_INTENT_FILTER))
        }
    }

    private fun stopUpdateReceiver() {
        updateReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        updateReceiver = null
    }

    /**
     * Keeps only stored sensors whose MAC is in the list, so unknown MACs are dropped. If
     * collection can't start and nothing is RUNNING, the job is finished.
     */
    private fun collectFromSpecificSensors(macAddressList: List<String>) {
        val sensors = getSensors().filter { macAddressList.contains(it.macAddress) }

        if (shouldCollectData(sensors)) {
            log("Starting data collection for specific sensors", SENSOR_TAG)
            startDataCollection(sensors)
        } else if (sensorsDataCollectionStatus.none { it.value == Status.RUNNING }) {
            rescheduleJob()
        }
    }

    private fun collectFromAllSensors() {
        // If collection is not possible (no sensors, user logged out or Bluetooth off),
        // rescheduleJob runs, and with no status recorded it finishes without a reschedule.
        val sensors =  getSensors()
        if (shouldCollectData(sensors)) {
            uploadDataIfNecessary(sensors)
            log("Starting data collection for all sensors", SENSOR_TAG)
            startDataCollection(sensors)
        } else {
            rescheduleJob()
        }
    }

    private fun startDataCollection(sensors: List<SensorData>) {
        // Every sensor is marked RUNNING before the reader starts, so the completion check waits
        // for all of them.
        sensors.forEach { sensorsDataCollectionStatus[it.macAddress] = Status.RUNNING }
        sensorDataCollectionInfoAnalyticsTracker.triggerSensorsCollectionEvent()
        dataReader.registerDataCollectionListener(this)
        dataReader.collectData(sensors, isImmediateJob)
    }

    private fun uploadDataIfNecessary(sensors: List<SensorData>) {
        // Picks the first sensor that has stored data. At most one upload is enqueued per run.
        val macAddress = sensors.firstOrNull { sensorContentRepository.size(it.macAddress) > 0 }?.macAddress
        if (macAddress != null && sensorContentRepository.size(macAddress) > 0) {
            SensorDataUploadJobService.enqueueWork(this, macAddress)
        }
    }

    private fun rescheduleJob() {
        // Nothing was tracked in this run, so the job finishes without asking for a reschedule.
        if (sensorsDataCollectionStatus.isEmpty()) {
            jobFinished(jobParameters, false)
            return
        }

        // Immediate jobs never reschedule; one that replaced the periodic job puts it back. Other
        // jobs reschedule if any sensor disconnected or is still running.
        val shouldReschedule = !isImmediateJob && sensorsDataCollectionStatus.any {
            it.value == Status.DISCONNECTED || it.value == Status.RUNNING
        }
        log("Job finished with reschedule=$shouldReschedule", SENSOR_TAG)

        jobFinished(jobParameters, shouldReschedule)
        // The restart follows jobFinished only when the job extras ask for it; the map is cleared
        // afterwards.
        if (shouldStartNewService) SensorDataCollection.restartService(this)

        sensorsDataCollectionStatus.clear()
    }

    private fun shouldCollectData(sensors: List<SensorData>): Boolean =
        SensorDataCollectionUtils.isReadyToCollect(context = this, hasSensors = sensors.any())

    /**
     * Forwards the MAC address list of each accepted broadcast to the service's
     * collectFromSpecificSensors.
     */
    private class DataCollectionUpdateReceiver(
        private val collectFromSpecificSensors: (macAddressList: List<String>) -> Unit
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            log("Broadcast received: ${intent.extras}", SENSOR_TAG)
            // Ignore broadcasts that arrive too soon after the previous accepted one
            if (intent.action == MAC_ADDRESS_LIST_INTENT_FILTER && lastReceivedTimeStamp.diffInMillisFromNow() >= MIN_TIME_BETWEEN_MESSAGES) {
                lastReceivedTimeStamp = Date().time
                // A broadcast without the list extra gives an empty list, which matches no
                // sensors.
                val macAddressList = intent.getStringArrayListExtra(MAC_ADDRESS_LIST_KEY)
                    ?: emptyList<String>()
                collectFromSpecificSensors(macAddressList)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion object so every receiver and service instance in the process
         * shares one throttle time.
         */
        private var lastReceivedTimeStamp = 0L

        const val IS_IMMEDIATE_JOB = "IS_IMMEDIATE_JOB"
        const val SHOULD_START_NEW_SERVICE_KEY = "SHOULD_START_NEW_SERVICE_KEY"
        const val MAC_ADDRESS_LIST_INTENT_FILTER = "MAC_ADDRESS_LIST_INTENT_FILTER"
        const val MAC_ADDRESS_LIST_KEY = "MAC_ADDRESS_LIST_KEY"
    }
}
