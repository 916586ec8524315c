/*
 * Runs the logout sequence off the main thread, then wipes local state. onLogoutRequested chains
 * an optional troubleshooting-log upload with the logout API call. Whatever their outcome,
 * doFinally clears analytics, tokens, preferences, registered caches and the Realm database, stops
 * notifications and background work, and asks the view to show onboarding. Failures in the upload
 * or the API call are only logged and never stop the local cleanup.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.logout

import androidx.core.app.NotificationManagerCompat
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.cache.base.InMemoryCache
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.preferences.TokenPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.workers.ForegroundWorkerHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.LogoutService
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadFileScheduler
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadTroubleshootingLogFileHandler
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager.RemoteTroubleshootingLogManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.ClearOnLogout
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import kotlin.io.use

private const val TAG = "[Logout]"

class LogoutHelperPresenter(
    private val view: LogoutHelperContract.View,
    private val logoutService: LogoutService,
    private val analyticsTrigger: AnalyticsTrigger,
    private val userPreferences: UserPreferences,
    private val devicePreferences: DevicePreferences,
    private val tokenPreferences: TokenPreferences,
    private val rapController: RapController,
    private val foregroundWorkerHandler: ForegroundWorkerHandler,
    private val uploadFileScheduler: UploadFileScheduler,
    private val uploadTroubleshootingLogFileHandler: UploadTroubleshootingLogFileHandler,
    private val userInfoRepository: UserInfoRepository,
    private val remoteTroubleshootingLogManager: RemoteTroubleshootingLogManager,
    private val notificationManager: NotificationManagerCompat,
    private val cachesToClear: List<ClearOnLogout>
) : DisposablePresenter(), LogoutHelperContract.Presenter {

    /**
     * **logoutTriggerProperty** represents how this method was called, what triggered the logout,
     * this property will be sent to our analytics provider
     *
     * */
    override fun onLogoutRequested(logoutTriggerProperty: AnalyticsLogoutTriggerProperties) {
        // Network work runs on the io scheduler, and terminal events are moved to the main thread
        // so the cleanup and view calls in doFinally run there.
        val disposable = sendRemoteTroubleshootingLog()
            .andThen(logoutService.logout())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                clearData(logoutTriggerProperty)
                cancelOrStopServices()
                view.showOnboarding()
                log("Logout finalized", TAG)
            }.subscribe(
                {
                    log("Success logout", TAG)
                },
                {
                    // Errors are only logged; doFinally still performs the cleanup afterwards.
                    logError(
                        it,
                        "Logout API call failed. Error will be ignored and logout will continue as usual.",
                        TAG
                    )
                }
            )

        // Registered with the base presenter's disposables; if the chain is disposed early,
        // doFinally still runs the cleanup.
        addToDisposables(disposable)
    }

    private fun clearData(logoutTriggerProperty: AnalyticsLogoutTriggerProperties) {
        log("Cleaning data", TAG)
        // Analytics logout runs first, before token and user data are cleared.
        logoutFromAnalytics(logoutTriggerProperty)

        tokenPreferences.clearRepository()
        // Called after tokens are cleared, so any widget update it requests is issued once tokens
        // are gone.
        view.refreshWidget()
        userPreferences.clear()
        devicePreferences.clear()

        // Each injected ClearOnLogout gets clear(); an empty list skips this step.
        cachesToClear.forEach {
            it.clear()
        }

        deleteCacheAndDatabase()
        FirebaseCrashlytics.getInstance().setUserId("")
    }

    private fun cancelOrStopServices() {
        log("Cancelling or stopping services", TAG)
        notificationManager.cancelAll()
        rapController.stopUpdatesProcess()
        foregroundWorkerHandler.cancelAll()
        view.cancelDataCollectionService()
    }

    /**
     * The log and cancelJob run as soon as this method is called, on the caller's thread, not when
     * the Completable is subscribed.
     */
    private fun sendRemoteTroubleshootingLog(): Completable = if (remoteTroubleshootingLogManager.isEnabled) {
        log("Sending remote Troubleshooting logs", TAG)
        uploadFileScheduler.cancelJob()
        userInfoRepository.getUserInfo()
            .flatMapCompletable {
                uploadTroubleshootingLogFileHandler.sendFile(it.userDetails.userId)
            }
            .onErrorComplete {
                logTerribleError(it, "Error trying to send remote troubleshooting file", TAG)
                true
            }
            .doOnComplete {
                log("Success sent Troubleshooting file", TAG)
            }
    } else {
        // With upload disabled, the chain goes straight to the logout call.
        Completable.complete()
    }

    private fun logoutFromAnalytics(logoutTriggerProperty: AnalyticsLogoutTriggerProperties) {
        log("Logging out from analytics from properties $logoutTriggerProperty", TAG)
        analyticsTrigger.eventLogout(logoutTriggerProperty)
        analyticsTrigger.unregisterSuperPropertyUserEmail()
        analyticsTrigger.unregisterSuperPropertyUserId()
        // The logout event is sent and the email and id super properties are unregistered before
        // the analytics session itself is logged out.
        analyticsTrigger.logout()
    }

    private fun deleteCacheAndDatabase() {
        log("Deleting cache and database data", TAG)
        InMemoryCache.deleteAll()
        // use closes the Realm instance after the transaction, which deletes every object in the
        // default Realm at once.
        Realm.getDefaultInstance().use {
            it.executeTransaction {
                it.deleteAll()
            }
        }
    }
}
