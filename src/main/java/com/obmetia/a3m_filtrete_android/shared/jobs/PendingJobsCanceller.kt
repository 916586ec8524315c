/*
 * Cancels every job pending in the app's JobScheduler and returns the ids it collected before
 * cancelling; with nothing pending, the result is an empty list.
 */
package com.obmetia.a3m_filtrete_android.shared.jobs

import android.app.job.JobScheduler
import android.content.Context

class PendingJobsCanceller(private val context: Context) {
    fun cancelPendingJobs(): List<Int> {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val ids = jobScheduler.allPendingJobs.map { it.id }
        ids.forEach { jobScheduler.cancel(it) }

        return ids
    }
}
