/*
 * Drives the RAP status-update worker through a foreground worker handler keyed by
 * StatusUpdateWorker.WORK_ID. For a closed app, initialization only cancels that worker.
 * Otherwise, for accounts with a RAP device, it asks the trigger to create a subscription and
 * starts the worker if it is not already running. Pausing stops the trigger's service and cancels
 * the worker; stopping also clears the cached bus info and updates.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.cache.RapUpdatesActivateTimestampCache
import com.obmetia.a3m_filtrete_android.data.model.enums.AppStatus
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import com.obmetia.a3m_filtrete_android.data.workers.StatusUpdateWorker
import com.obmetia.lib.utils.extensions.log

class RapControllerImpl(
    private val foregroundWorkerHandler: ForegroundWorkerHandler,
    private val devicesPreferences: DevicePreferences,
    private val rapUpdatesTrigger: RapUpdatesTrigger,
    private val activateTimestampCache: RapUpdatesActivateTimestampCache,
    private val rapBusInfoManager: RapBusInfoManager,
    private val rapUpdatesManager: RapUpdatesManager
) : RapController {

    override fun initUpdatesProcess(appStatus: AppStatus) {
        when {
            // The closed check comes first, so a closed app cancels the worker even when a RAP
            // device exists. If neither branch matches, nothing happens.
            appStatus == AppStatus.CLOSED -> {
                log("Finishing RAP updates process", LOG_TAG)
                foregroundWorkerHandler.cancel(StatusUpdateWorker.WORK_ID)
            }

            devicesPreferences.hasRap -> {
                log("Trying to initialize RAP updates process", LOG_TAG)

                // Runs on every call, even while the worker is already running; only the worker
                // start below is guarded.
                rapUpdatesTrigger.createSubscriptionAndStartUpdatesWhenCompleted()

                if (!foregroundWorkerHandler.isRunning(StatusUpdateWorker.WORK_ID)) {
                    log("Init RAP updates process", LOG_TAG)

                    // The activation timestamp is refreshed only when a new worker is about to
                    // start, and before that start.
                    activateTimestampCache.updateTimestamp()

                    val workerThread = StatusUpdateWorker(appStatus)
                    foregroundWorkerHandler.start(
                        StatusUpdateWorker.WORK_ID,
                        workerThread,
                        true
                    )
                }
            }
        }
    }

    override fun pauseUpdatesProcess() {
        log("Pause RAP updates process", LOG_TAG)

        rapUpdatesTrigger.stopServiceAndClearUpdates()
        foregroundWorkerHandler.cancel(StatusUpdateWorker.WORK_ID)
    }

    override fun stopUpdatesProcess() {
        log("Stop RAP updates process", LOG_TAG)

        // Pausing comes first, so no update process is still running while the bus info and the
        // updates cache are cleared.
        pauseUpdatesProcess()
        rapBusInfoManager.clearRapBusInfo()
        rapUpdatesManager.clearCache()
    }
}
