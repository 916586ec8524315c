package com.obmetia.a3m_filtrete_android.data.workers

/**
 * An interface meant to start, reset and stop [ForegroundWorker]'s work.
 *
 * Each instance tracks unique [ForegroundWorker]'s by id.
 */
interface ForegroundWorkerHandler {

    /**
     * Instructs a [ForegroundWorkerHandler] to start the job described by the given
     * [ForegroundWorker], using the given [id] to tie the worker to a specific
     * instance.
     *
     * If [reset] is set to false (which by default it is), a new worker will not be started if a job
     * with the same id was already previously started.
     *
     * If [reset] is set to true, on the other hand, a new worker will always be able to overwrite an existing one.
     *
     * Some implementations of [ForegroundWorkerHandler] might, additionally, handle clean-up work (such
     * as removing the reference once its job is no longer running).
     *
     */
    fun start(id: String, foregroundWorker: ForegroundWorker, reset: Boolean = false)

    /**
     * Checks if a [ForegroundWorker] is currently running, given the worker's [id].
     * This will only check the tracked worked by this instance's [ForegroundWorkerHandler].
     */
    fun isRunning(id: String): Boolean

    /**
     * Cancels any ongoing job running for the worker [ForegroundWorker]. If it still exists.
     * Once cancelled, the worker will no longer be referenced by any component.
     */
    fun cancel(id: String)

    /**
     * Cancels and unregisters all workers in this instance.
     */
    fun cancelAll()
}
