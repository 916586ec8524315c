/*
 * Runs cleanup once the app's version name has changed, in a fixed order: it clears each
 * registered ClearOnAppUpdate, cancels pending jobs and reschedules the matching ones, then
 * records an AppUpdated user-rating event.
 */
package com.obmetia.a3m_filtrete_android.feature.appversion

import com.obmetia.a3m_filtrete_android.feature.appversion.data.AppVersionProvider
import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.a3m_filtrete_android.shared.jobs.PendingJobsCanceller
import com.obmetia.a3m_filtrete_android.shared.jobs.RescheduleUponAppUpdate
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.utils.ClearOnAppUpdate
import com.obmetia.lib.utils.extensions.log

class AppUpdateHandler(
    private val appVersionProvider: AppVersionProvider,
    private val jobsCanceller: PendingJobsCanceller,
    private val reschedules: List<RescheduleUponAppUpdate>,
    private val clearOnAppUpdate: List<ClearOnAppUpdate>,
    private val userRatingEventTracker: UserRatingEventTracker
) {
    fun handleAppUpdate() {
        // A false result skips all three steps, including the rating event.
        if (appVersionProvider.hasVersionNameChanged) {
            clearInvalidData()
            cancelJobsIfUpdated()
            userRatingEventTracker.track(CustomUserRatingEvent.AppUpdated())
        }
    }

    private fun clearInvalidData() {
        clearOnAppUpdate.forEach { it.clear() }

        log("App Updated: cleared: ${clearOnAppUpdate.map { it.javaClass.name }}")
    }

    private fun cancelJobsIfUpdated() {
        // The returned collection drives rescheduling below: if jobs 3 and 5 were cancelled and
        // the reschedules hold ids 3 and 7, only job 3 is scheduled again.
        val canceledJobs = jobsCanceller.cancelPendingJobs()
        // Only jobs that were pending before the update are scheduled again
        val toReschedule = reschedules.filter { canceledJobs.contains(it.jobId) }
        toReschedule.forEach { it.scheduleJob() }

        log("App Updated: \n\t pending jobs cancelled: $canceledJobs \n\t jobs rescheduled: ${toReschedule.map { it.jobId }}")
    }
}
