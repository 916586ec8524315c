/*
 * Keeps a time-limited troubleshooting log file in the app's external documents directory. Every
 * file operation (opening, appending, reading, deleting) runs as a task on one single-thread
 * scheduled executor, so the writer field is only touched on that thread and tasks run in the
 * order they were submitted. activate opens a fresh truncating writer, queues a start line, stores
 * a due timestamp in preferences and schedules a check that disables the log once that time
 * passes. The constructor uses the stored timestamp to resume the enabled state in a new instance,
 * and loadContent closes the writer so the next write reopens the file in append mode.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager

import android.content.Context
import android.os.Environment
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.model.local.RemoteTroubleshootingEvent
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.Single
import java.io.File
import java.io.FileWriter
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

const val LOG_FILENAME = "filtrete_troubleshooting.txt"

class RemoteTroubleshootingLogManager(
    private val appContext: Context,
    private val preferences: SetupPreferences
) {
    /**
     * Set by activate or by init when a stored due time is still ahead, and cleared by disable.
     */
    var isEnabled = false
        private set

    /**
     * One thread runs tasks strictly in order, so activate's writer reset always finishes before
     * its Start line is appended.
     */
    private val executor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }
    /**
     * Holds the latest scheduled disable check so that deleteFile can cancel it.
     */
    private var disableTaskFuture: ScheduledFuture<*>? = null
    private var writer: FileWriter? = null
    /**
     * Recomputed on each access. If getExternalFilesDir returns null, the File has no parent and
     * createWriter throws.
     */
    private val logFile: File
        get() = File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), LOG_FILENAME)

    init {
        // check for the existence of a due timestamp, as this indicates that troubleshooting was previously on
        preferences.remoteTroubleshootingDueTimestamp?.let {
            // Example: a stored due time 10 minutes ahead enables the log and schedules the
            // disable in about 10 minutes. A past time leaves the log disabled and the stored
            // value untouched.
            if (it > System.currentTimeMillis()) {
                // if the due date is still in the future, set this objects status to active, and schedule the disable
                isEnabled = true
                scheduleAutomaticDisable(it - System.currentTimeMillis())
            }
        }
    }

    fun activate() {
        // A repeat call while enabled neither truncates the log nor moves the due time.
        if (isEnabled) return

        executor.submit {
            try {
                writer?.close()
                writer = null
                // false truncates the file, so each activation starts an empty log.
                writer = createWriter(false)
            } catch (exception: Exception) {
                logError(exception, "Error creating troubleshooting log")
            }
        }

        // begin a new log with header
        write(RemoteTroubleshootingEvent.Start())

        // disable the troubleshooting after the timeout
        val troubleshootingLength = appContext.resources
            .getInteger(R.integer.remote_troubleshooting_collect_interval)
            .toLong()

        // Persisted so that init in a later instance and the scheduled check both read the same
        // deadline.
        preferences.remoteTroubleshootingDueTimestamp = System.currentTimeMillis() + troubleshootingLength
        scheduleAutomaticDisable(troubleshootingLength)

        isEnabled = true

        log("Remote troubleshooting activated")
    }

    fun write(event: RemoteTroubleshootingEvent) {
        log("write: $event")
        executor.submit {
            try {
                // Null on first use and after loadContent or deleteFile. The writer is reopened in
                // append mode, so earlier lines are kept.
                if (writer == null) {
                    writer = createWriter()
                }
                writer?.apply {
                    append(event.toString() + "\n")
                    // Flushing every line keeps the file current even if the process dies without
                    // closing the writer.
                    flush()
                }
            } catch (exception: Exception) {
                logError(exception, "Error writing troubleshooting log")
            }
        }
    }

    /**
     * Because this is queued behind earlier writes, the text includes all of them. fromFuture
     * blocks the subscribing thread until the read finishes. The End line is added only to the
     * returned text, not to the file.
     */
    fun loadContent(): Single<String> = Single.fromFuture(executor.submit(Callable<String> {
        writer?.close()
        writer = null
        logFile.readText() + RemoteTroubleshootingEvent.End()
    }))

    fun deleteFile() {
        disable()
        // Interrupts the scheduled check if it is running and prevents a pending one from firing.
        disableTaskFuture?.cancel(true)

        executor.submit {
            try {
                writer?.close()
                writer = null
                logFile.delete()
                log("Remote troubleshooting log file deleted.")
            } catch (exception: Exception) {
                logError(exception, "Error deleting troubleshooting log file")
            }
        }
    }

    /**
     * Runs on the executor thread, so a reschedule from inside the task is queued like any other
     * task.
     */
    private fun scheduleAutomaticDisable(delay: Long) {
        disableTaskFuture = executor.schedule(
            {
                preferences.remoteTroubleshootingDueTimestamp?.let {
                    // Example: with a due time T, a check firing exactly at T reschedules with
                    // delay 0, and that next run disables.
                    if (it >= System.currentTimeMillis()) {
                        // if the due date has been extended, schedule another disable task
                        scheduleAutomaticDisable(it - System.currentTimeMillis())
                    } else {
                        // if the timeout has passed, disable the manager
                        disable()
                    }
                } ?: run {
                    // With no stored time, for example one already cleared by disable, the check
                    // simply disables.
                    disable()
                }
            },
            delay,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Leaves the writer open and the file in place. Only the flag and the stored deadline change.
     */
    private fun disable() {
        isEnabled = false
        preferences.remoteTroubleshootingDueTimestamp = null
    }

    private fun createWriter(append: Boolean = true): FileWriter {
        // create directories if they don't exist
        val file = logFile
        val directory = file.parentFile

        // mkdirs runs only when the directory is missing, and the whole check fails when there is
        // no parent at all.
        val directoryExists = directory != null && (directory.exists() || directory.mkdirs())
        if (!directoryExists) {
            throw Exception("Directory could not be created for ${file.canonicalPath}")
        }

        log("created writer for file: ${file.canonicalPath}")
        return FileWriter(file, append)
    }
}
