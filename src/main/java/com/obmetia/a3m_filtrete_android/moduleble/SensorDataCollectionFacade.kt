/*
 * Schedules, cancels and reschedules the periodic sensor data collection, and decides whether
 * collection may run at all. On API 23 and above it registers a persisted periodic job for
 * SensorDataCollectionJobService. Below that it sets an inexact repeating alarm that starts
 * SensorDataCollectionAlarmService. It schedules only when Bluetooth, location mode, network, a
 * logged-in user and a smart filter are all present. Both services repeat this check with the
 * current sensor list before each run.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.model.Sensor
import com.obmetia.a3m_filtrete_android.util.isLocationModeOn
import com.obmetia.a3m_filtrete_android.util.isNetworkAvailable

/**
 * This class provide the mean to scheduler collect data services
 *
 * It's important stress that when the State change, we need to re-start the Schedule (Job/AlarmManager) to refresh the states
 * of the required values
 * (For instance, a Sensor is Added, a user Logged In.. etc)
 */
class SensorDataCollectionFacade {

    /**
     * This function schedule the repeating feature
     */
    fun startCollectDataService(context: Context) {
        if (isReadyToGetBleData(context)) {
            scheduleServiceAccordingToAndroidVersion(context)
        }
    }

    /**
     * Cancel any running Schedule Job and recreate it
     */
    fun restartService(context: Context) {
        // Cancelling first leaves at most one schedule in place. If the readiness checks now fail,
        // the schedule stays cancelled and is not recreated.
        cancelService(context)
        startCollectDataService(context)
    }

    fun cancelService(context: Context) {
        if (supportsJobScheduler()) {
            val jobScheduler = context.getSystemService(JobScheduler::class.java)
            // Uses the same job id as buildJobInfo, so it removes the job that enqueueWork
            // registered.
            jobScheduler.cancel(COLLECT_DATA_BLE_JOB_ID)
        } else {
            val alarmManagerService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The PendingIntent is rebuilt with the same request code and intent, so AlarmManager
            // matches it to the one set in scheduleServiceWithAlarmManager.
            alarmManagerService.cancel(createPendingIntentCollectDataService(context))
        }
    }

    /**
     * Creates the Schedule accoding Android Version
     */
    private fun scheduleServiceAccordingToAndroidVersion(context: Context) {
        if (supportsJobScheduler()) {
            enqueueWork(context)
        } else {
            scheduleServiceWithAlarmManager(context)
        }
    }

    /**
     * An empty sensor list makes this false before any device or account state is checked.
     */
    fun isReadyToGetBleData(sensors: List<Sensor>, context: Context) =
            sensors.isNotEmpty() && isReadyToGetBleData(context)

    private fun isReadyToGetBleData(context: Context) =
            BluetoothUtils.isBluetoothOn() && context.isLocationModeOn() && context.isNetworkAvailable()
                    && AuthenticationRepository.isUserLoggedIn() && FilterDeviceRepository.hasSmartFilter()


    private fun supportsJobScheduler(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private fun scheduleServiceWithAlarmManager(context: Context) {
        val alarmIntent = createPendingIntentCollectDataService(context)
        val alarmManagerService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A trigger time of 0 lies in the past, so the first run fires as soon as possible. It
        // then repeats about every 15 minutes, and the system may shift and batch deliveries.
        alarmManagerService.setInexactRepeating(AlarmManager.RTC_WAKEUP, 0, INTERVAL_TO_START_BLE_SERVICE_15_MIN, alarmIntent)
    }

    private fun createPendingIntentCollectDataService(context: Context): PendingIntent {
        val serviceIntent = Intent(context, SensorDataCollectionAlarmService::class.java)
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this service and only refreshes its
        // extras.
        return PendingIntent.getService(context, 0, serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }


    @TargetApi(23)
    private fun enqueueWork(context: Context) {
        val jobScheduler = context.getSystemService(JobScheduler::class.java)
        jobScheduler.schedule(buildJobInfo(context))
    }

    private fun buildJobInfo(context: Context): JobInfo {
        // No network constraint is set on the job; network availability is checked at run time by
        // isReadyToGetBleData instead.
        return JobInfo.Builder(COLLECT_DATA_BLE_JOB_ID,
                ComponentName(context.packageName, SensorDataCollectionJobService::class.java.name))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setPersisted(true) //persist on device restart
                .setPeriodic(INTERVAL_TO_START_BLE_SERVICE_15_MIN)
                .build()
    }

    companion object {
        private const val COLLECT_DATA_BLE_JOB_ID = 98134

        /**
         * 15 * 60 * 1000 = 900000 milliseconds, used both as the job period and as the alarm
         * interval.
         */
        private const val INTERVAL_TO_START_BLE_SERVICE_15_MIN: Long = 15 * 60 * 1000
    }

}
