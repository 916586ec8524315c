package com.obmetia.a3m_filtrete_android.data.workers

import com.obmetia.a3m_filtrete_android.data.manager.rap.RapBusInfoManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapSubscriptionManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesManager
import com.obmetia.a3m_filtrete_android.shared.constants.RAP_TAG
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import org.koin.core.inject

/**
 * Worker that is responsible for:
 *  1) Caching all the Rap bus info
 *  2) Creating the Rap subscription
 *  3) Handling the Rap device updates
 *  4) Retry the process whenever the device become connected to the internet again
 */
class RapUpdateWorker : ForegroundWorker() {

    companion object {
        const val WORK_ID = "RapUpdateWorker"
    }

    private val rapBusInfoManager: RapBusInfoManager by inject()
    private val subscriptionManager: RapSubscriptionManager by inject()
    private val rapUpdatesManager: RapUpdatesManager by inject()
    private val connectivityProvider: ConnectivityProvider by inject()

    /**
     * Starts the RapUpdate's worker's job by subscribing to the internet connectivity callback.
     * Whenever the internet connection is available, the worker will cache the bus info and then
     * start to subscribe to the updates.
     *
     * If any error occurs, the worker will be restarted. This restart can only happen if the
     * internet connection is alive.
     */
    override fun start() {
        // The chain is kept in disposables so that cancel() disposes all of it. retry()
        // resubscribes without limit on any error and starts again from the connectivity wait.
        // treatRapBusInfo() is called once here and its Completable is reused on each attempt,
        // while defer rebuilds the later steps every time. Work runs on the IO scheduler, so
        // listeners may be called off the main thread.
        disposables.add(connectivityProvider
            .onNetworkConnectedCompletable()
            .subscribeOn(Schedulers.io())
            .doOnDispose { log("RAP bus info cancelled!", tag = RAP_TAG) }
            .doOnComplete { log("RAP bus info loaded!", tag = RAP_TAG) }
            .doOnError { throwable ->
                log("Failed to load RAP bus info!", tag = RAP_TAG)
                // This fires on every failed attempt before retry() resubscribes, so one run can
                // report many failures.
                onWorkFailedListener?.onWorkFailed(throwable = throwable)
            }
            .andThen(rapBusInfoManager.treatRapBusInfo())
            .andThen(Completable.defer { createRapSubscription() })
            .andThen(Completable.defer { handleRapUpdates() })
            .retry()
            .subscribe())
    }

    private fun createRapSubscription() =
        subscriptionManager.createSubscription()
            .doOnDispose { log(msg = "Subscription cancelled!", tag = RAP_TAG) }
            .doOnComplete { log(msg = "Subscription completed!", tag = RAP_TAG) }
            .doOnError { throwable ->
                log("Subscription failed!", tag = RAP_TAG)
                onWorkFailedListener?.onWorkFailed(throwable = throwable)
            }

    /**
     * If this completes, the chain ends and retry() no longer applies.
     */
    private fun handleRapUpdates() =
        rapUpdatesManager.startHandlingDeviceUpdates()
            .doOnDispose { log(msg = "RAP updates manager disposed", tag = RAP_TAG) }
            .doOnError { throwable ->
                logError("Rap updates failed!")
                onWorkFailedListener?.onWorkFailed(throwable = throwable)
            }
}
