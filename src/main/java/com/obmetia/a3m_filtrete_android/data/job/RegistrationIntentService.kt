/*
 * Runs FCM token registration as a scheduled job: onStartJob keeps the job parameters and starts
 * the injected presenter, which gets this service as its callback. When the presenter calls
 * onFinally, the job is reported finished without a reschedule.
 */
package com.obmetia.a3m_filtrete_android.data.job

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import com.obmetia.a3m_filtrete_android.shared.constants.JOB_ID_REGISTRATION_NOTIFICATION
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEPENDENCY_WITH_PARAM
import com.obmetia.lib.utils.extensions.log
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private const val TAG = "[PUSH_NOTIFICATION]"

/**
 * Registration Service
 * FCM (Firebase Cloud Messaging) Token Fetched
 */
class RegistrationIntentService : JobService(), RegistrationIntentServiceContract.Callback {

    /**
     * The presenter is resolved lazily, so this service exists before it is handed over as the
     * callback.
     */
    private val presenter: RegistrationIntentServiceContract.Presenter by inject(named(NAMED_DI_DEPENDENCY_WITH_PARAM)) { parametersOf(this) }

    /**
     * Kept so that onFinally can pass the same parameters to jobFinished.
     */
    private var jobParameters: JobParameters? = null

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        this.jobParameters = jobParameters
        presenter.registerToken()
        // Returning true keeps the job running until jobFinished is called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        log("On Stop Job Registration.", PUSH_NOTIFICATION_TAG)
        presenter.dispose()
        // Returning false means the system does not reschedule the stopped job.
        return false
    }

    override fun onFinally() {
        jobFinished(jobParameters, false)
    }

    companion object {

        fun enqueuePushNotificationWork(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            // A zero override deadline lets the job run as soon as possible.
            val jobInfo = JobInfo.Builder(
                    JOB_ID_REGISTRATION_NOTIFICATION,
                    ComponentName(context, RegistrationIntentService::class.java)
            ).setOverrideDeadline(0).build()

            jobScheduler.schedule(jobInfo)
        }
    }
}
