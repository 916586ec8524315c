/*
 * Contract pairing a job-scheduling action with the job id it uses.
 */
package com.obmetia.a3m_filtrete_android.shared.jobs

interface RescheduleUponAppUpdate {
    fun scheduleJob()
    val jobId: Int
}
