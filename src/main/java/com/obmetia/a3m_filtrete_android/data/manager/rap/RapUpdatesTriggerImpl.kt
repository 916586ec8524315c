package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.UpdatedDeviceData
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import com.obmetia.a3m_filtrete_android.data.workers.RapUpdateWorker
import com.obmetia.lib.utils.extensions.log
import io.reactivex.Observable

/**
 * Starts and cancels the RapUpdateWorker and exposes the RAP device updates from [RapUpdatesObserver].
 */
class RapUpdatesTriggerImpl(
    private val rapUpdatesObserver: RapUpdatesObserver,
    private val foregroundWorkerHandler: ForegroundWorkerHandler,
    private val devicePreferences: DevicePreferences
) : RapUpdatesTrigger {

    /**
     * Does nothing when no RAP device is paired or the worker is already running, so calling it
     * repeatedly is harmless.
     */
    override fun createSubscriptionAndStartUpdatesWhenCompleted() {
        val hasRapDevice = devicePreferences.hasRap

        /**
         * Don't duplicate the worker if already running or start it if no rap devices is paired
         */
        if (hasRapDevice && !foregroundWorkerHandler.isRunning(RapUpdateWorker.WORK_ID)) {
            log("Starting RAP updates work", LOG_TAG)
            // This name must match the one passed to isRunning and cancel, or the duplicate check
            // and stop will miss this worker.
            foregroundWorkerHandler.start(RapUpdateWorker.WORK_ID, RapUpdateWorker(), true)
        }
    }

    override fun stopServiceAndClearUpdates() {
        // Cancels by the same name used in start.
        foregroundWorkerHandler.cancel(RapUpdateWorker.WORK_ID)
    }

    /**
     * Only delegates to the observer and never starts the worker itself.
     */
    override fun observeUpdates(): Observable<UpdatedDeviceData> = rapUpdatesObserver.observeUpdates()
}
