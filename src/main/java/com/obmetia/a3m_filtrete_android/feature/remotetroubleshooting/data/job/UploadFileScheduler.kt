/*
 * Schedules and cancels a persisted, one-off job that runs UploadFileJobService. scheduleJob
 * fetches the user info on an IO thread and, on success, schedules the job with the user id in its
 * extras and a delay from resolveMinimumLatency; errors, thrown or emitted, are only logged.
 * cancelJob removes the job and clears the stored due timestamp that would otherwise shorten the
 * next delay.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Log
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.shared.jobs.RescheduleUponAppUpdate
import com.obmetia.lib.utils.extensions.log
import io.reactivex.schedulers.Schedulers
import java.time.Clock

private const val UPLOAD_FILE_JOB_ID = 98135
const val USER_ID_JOB = "USER_ID"

class UploadFileScheduler(
    private val context: Context,
    private val userRepository: UserInfoRepository,
    private val preferences: SetupPreferences,
    private val clock: Clock = Clock.systemUTC()
) : RescheduleUponAppUpdate {

    override val jobId: Int = UPLOAD_FILE_JOB_ID

    override fun scheduleJob() {
        try {
            // The try only catches failures raised before subscribing, such as a failed cast;
            // errors later in the chain go to the subscribe error handler instead.
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            userRepository
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    // Scheduling under the same job id replaces any pending job with that id.
                    jobScheduler.schedule(buildPeriodicJobInfo(it.userDetails.userId))
                }
                .subscribe({ }, { e -> Log.e("Job scheduling error", e.message.toString()) })
        } catch (e: Exception) {
            Log.e("Job scheduling error", e.message.toString())
        }
    }

    fun cancelJob() {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.cancel(UPLOAD_FILE_JOB_ID)
        // Cleared so a later scheduleJob falls back to the full configured interval.
        preferences.remoteTroubleshootingDueTimestamp = null
    }

    private fun buildPeriodicJobInfo(userId: Int): JobInfo {
        val extras = PersistableBundle().apply {
            putInt(USER_ID_JOB, userId)
        }

        // No period is set, so the job runs once after the minimum delay; it needs any network and
        // is kept across device reboots.
        return JobInfo
            .Builder(UPLOAD_FILE_JOB_ID, ComponentName(context.packageName, UploadFileJobService::class.java.name))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPersisted(true)
            .setMinimumLatency(resolveMinimumLatency())
            .setExtras(extras)
            .build()
    }

    // Honours a previously stored due time, capped at the configured collect interval
    private fun resolveMinimumLatency(): Long {
        val defaultTimeStamp = context.resources.getInteger(R.integer.remote_troubleshooting_collect_interval).toLong()

        preferences.remoteTroubleshootingDueTimestamp?.let { due ->
            val minimumLatency = (due - clock.instant().toEpochMilli()).coerceIn(0, defaultTimeStamp)
            log("previously scheduled to run at $due, therefore minimum latency will be $minimumLatency")
            return minimumLatency
        }

        return defaultTimeStamp
    }
}
