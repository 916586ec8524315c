/*
 * Runs the upload as an Android job: reads the user id from the extras, starts the handler's
 * upload and reports the job finished when it ends; the kept subscription lets a system stop
 * dispose it.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job

import android.app.job.JobParameters
import android.app.job.JobService
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

class UploadFileJobService : JobService() {
    private val handler by inject<UploadTroubleshootingLogFileHandler>()
    private val compositeDisposable = CompositeDisposable()

    override fun onStartJob(params: JobParameters?): Boolean {
        // Returning false tells the system that no work is running.
        val userId = params?.extras?.getInt(USER_ID_JOB) ?: return false
        compositeDisposable.add(
            handler
                .sendFile(userId)
                .doOnTerminate {
                    // Called on completion or error; false means this run is not retried.
                    jobFinished(params, false)
                }
                .subscribe()
        )
        return true
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        compositeDisposable.dispose()
        return true
    }
}
