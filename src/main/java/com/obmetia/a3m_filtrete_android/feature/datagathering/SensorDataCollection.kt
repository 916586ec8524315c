/*
 * Schedules the sensor data collection job through JobScheduler, either as a persisted 15-minute
 * periodic job or as a one-off immediate job. Both use the same job id, so each kind of schedule
 * replaces the other. Before starting, it checks SensorCollectionStatusProvider: a periodic start
 * is refused while any sensor is being searched for or collected. In that same state, a forced
 * immediate start instead broadcasts the idle sensors' MAC addresses to the service that is
 * already running. Cancelling the job also clears every searching and collecting registration,
 * which is what lets restartService schedule the job again.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obmetia.a3m_filtrete_android.data.database.SensorData
import com.obmetia.a3m_filtrete_android.data.database.SensorDatabase
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.disposables.Disposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Initial retry delay for a failed periodic job; with the linear policy, retries wait about 60 s,
 * then 120 s, then 180 s and so on.
 */
private const val BACKOFF_INTERVAL_MILLIS = 60_000L

private const val PERIODIC_INTERVAL_MILLIS = 15L * 60_000L

object SensorDataCollection : KoinComponent {

    private const val JOB_KEY = 98134
    /**
     * 1000 × 60 × 15 = 900,000 ms, the shortest period JobScheduler accepts for a periodic job.
     */
    private const val JOB_INTERVAL = 1000L * 60 * 15
    private const val LOG_TAG = "[SensorCollection]"
    /**
     * Holds the latest sensor fetch subscription, so a new forced start can drop an earlier one
     * before it broadcasts.
     */
    private var disposable: Disposable? = null

    private val sensorDatabase: SensorDatabase by inject()
    private val devicePreferences: DevicePreferences by inject()

    private val isDataCollectionRunning
        get() = SensorCollectionStatusProvider.isCollectingData() ||
                SensorCollectionStatusProvider.isSearchingSensor()

    /**
     * A sensor is idle when its id is in neither the searching set nor the collecting set.
     */
    fun SensorData.isIdle() =
        !SensorCollectionStatusProvider.isSearchingSensor(id) &&
                !SensorCollectionStatusProvider.isCollectingData(id)

    fun startPeriodicService(context: Context) {
        val canStartNewService = SensorDataCollectionUtils
            .isReadyToCollect(context, devicePreferences.hasSmartFilter) && !isDataCollectionRunning
        if (canStartNewService) {
            log("Enqueueing periodic data collection service", LOG_TAG)
            enqueueWork(context)
        } else {
            logError("Data collection couldn't start because one or more " +
                    "of the requirements weren't fulfilled!", LOG_TAG)
        }
    }

    /**
     * While a collection is in progress nothing is rescheduled; otherwise any scheduled job is
     * cancelled first, so the immediate job takes over the shared id.
     */
    fun forceStartImmediateService(context: Context) {
        if (isDataCollectionRunning) {
            log("Communicate with data collection service", LOG_TAG)
            communicateWithRunningService(context)
        } else {
            log("Forcing the start of a new immediate data collection service", LOG_TAG)
            cancelService(context)
            enqueueWork(context, isImmediate = true)
        }
    }

    fun restartService(context: Context) {
        log("Restart data collection service", LOG_TAG)
        // cancelService empties the status sets, so the running check in startPeriodicService
        // passes and only the readiness check can still refuse.
        cancelService(context)
        startPeriodicService(context)
    }

    fun cancelService(context: Context) {
        log("Cancel data collection service", LOG_TAG)
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.cancel(JOB_KEY)
        SensorCollectionStatusProvider.registerCollectingDataEndForAllSensors()
    }

    // Broadcasts the MAC addresses of idle sensors to the already running service
    private fun communicateWithRunningService(context: Context) {
        disposable?.dispose()
        disposable = sensorDatabase.fetchAllSensorData().subscribe(
            { sensorList ->
                val pendingSensorList = sensorList.filter { it.isIdle() }
                val macAddressList = pendingSensorList.map { it.macAddress }
                val localIntent = Intent().apply {
                    putStringArrayListExtra(
                        SensorDataCollectionJobService.MAC_ADDRESS_LIST_KEY,
                        ArrayList(macAddressList)
                    )
                    putExtra(SensorDataCollectionJobService.IS_IMMEDIATE_JOB, true)
                    action = SensorDataCollectionJobService.MAC_ADDRESS_LIST_INTENT_FILTER
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
            }, {
                logError(it)
            }
        )
    }

    private fun enqueueWork(context: Context, isImmediate: Boolean = false) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // A failed schedule is only logged, and no retry happens here.
        val result: Int = scheduler.schedule(buildJobInfo(context, isImmediate))
        val success = result == JobScheduler.RESULT_SUCCESS
        log("Data collection service enqueued $success", LOG_TAG)
    }

    private fun buildJobInfo(context: Context, isImmediate: Boolean = false): JobInfo {
        return when (isImmediate) {
            true -> buildImmediateJobInfo(context)
            false -> buildPeriodicJobInfo(context)
        }
    }

    private fun buildPeriodicJobInfo(context: Context): JobInfo {
        val componentName = ComponentName(
            context.packageName,
            SensorDataCollectionJobService::class.java.name)
        return JobInfo.Builder(JOB_KEY, componentName)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
            .setPersisted(true)
            .setPeriodic(JOB_INTERVAL)
            .setBackoffCriteria(BACKOFF_INTERVAL_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR)
            .build()
    }

    private fun buildImmediateJobInfo(context: Context): JobInfo {
        val componentName = ComponentName(
            context.packageName,
            SensorDataCollectionJobService::class.java.name)
        // A zero deadline and zero latency make the job eligible to run at once; it is neither
        // periodic nor persisted, so this object does not restore the periodic schedule it
        // replaced until startPeriodicService runs again.
        return JobInfo.Builder(JOB_KEY, componentName)
            .setOverrideDeadline(0)
            .setMinimumLatency(0)
            .apply {
                // These flags travel in the job's extras, the JobScheduler counterpart of the
                // intent extras sent to a service that is already running.
                val bundle = PersistableBundle().apply {
                    putBoolean(
                        SensorDataCollectionJobService.SHOULD_START_NEW_SERVICE_KEY,
                        true)
                    putBoolean(
                        SensorDataCollectionJobService.IS_IMMEDIATE_JOB,
                        true)
                }

                setExtras(bundle)
            }
            .build()
    }
}
