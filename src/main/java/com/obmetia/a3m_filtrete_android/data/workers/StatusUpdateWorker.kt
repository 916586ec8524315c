/*
 * Runs a foreground job that checks API status, but only when it is built with AppStatus.OPEN. It
 * waits for a network connection, loads the app properties, then calls getApiStatus with the
 * keep-alive interval from those properties. The Rx chain is subscribed on the io scheduler and
 * kept in the inherited disposables container. Any error other than IllegalArgumentException
 * resubscribes the whole chain, including the connectivity wait.
 */
package com.obmetia.a3m_filtrete_android.data.workers

import com.obmetia.a3m_filtrete_android.data.manager.ApiStatusManager
import com.obmetia.a3m_filtrete_android.data.model.enums.AppStatus
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.obmetia.a3m_filtrete_android.shared.constants.RAP_TAG
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.require

import io.reactivex.schedulers.Schedulers

import kotlin.LazyThreadSafetyMode

class StatusUpdateWorker(private val appStatus: AppStatus): ForegroundWorker() {

    companion object {
        const val WORK_ID = "StatusUpdateWorker"
    }

    // region Initialization
    private val apiStatusManager by lazy(LazyThreadSafetyMode.NONE) {
        // With LazyThreadSafetyMode.NONE there is no locking, so first access to these Koin
        // lookups must not race across threads.
        getKoin().get<ApiStatusManager>()
    }

    private val appPropertiesRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<AppPropertiesRepository>()
    }

    private val connectivityProvider by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<ConnectivityProvider>()
    }
    // endregion

    // region Public Methods
    override fun start() {
        // For any other status no subscription is made, so nothing is logged and the failure
        // listener is never called.
        if (appStatus == AppStatus.OPEN) {
            updateApiStatus()
        }
    }
    // endregion

    // region Business
    private fun updateApiStatus() {
        val disposable = connectivityProvider.onNetworkConnectedCompletable()
            .andThen(appPropertiesRepository.loadAppProperties())
            .toObservable()
            .flatMap {
                // A missing keepAliveInterval throws an IllegalArgumentException inside flatMap,
                // which the retry does not restart, so it reaches doOnError.
                apiStatusManager.getApiStatus(
                    it.srapProperties
                        ?.keepAliveInterval
                        .require("Api interval is required")
                )
            }
            .retry { error -> error !is IllegalArgumentException }
            .subscribeOn(Schedulers.io())
            .doOnDispose { log("API status check disposed", RAP_TAG) }
            .doOnNext { log("API check status: ${it.success}", RAP_TAG) }
            .doOnError {
                // Only an IllegalArgumentException gets here, because retry resubscribes on every
                // other error. If the listener is null, only the log is written.
                logError("API status check failed")
                onWorkFailedListener?.onWorkFailed(it)
            }
            .subscribe()

        // Putting the subscription in the container lets the worker dispose it later, which also
        // writes the doOnDispose log.
        disposables.add(disposable)
    }
    // endregion
    
}
