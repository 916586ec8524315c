/*
 * Tracks whether the whole app process is in the foreground or the background, and reacts to each
 * switch. Lifecycle ON_START and ON_STOP events drive the two handlers. Each handler first updates
 * state and emits it on a subject, then notifies the remote troubleshooting trigger. On foreground
 * with a logged-in user, sensor data collection starts and an app-properties update runs, which
 * reports OPEN through rapController when it ends. On background, that update is disposed and
 * CLOSED is reported; for a logged-in user, RAP updates also stop and the last app open is
 * recorded.
 */
package com.obmetia.a3m_filtrete_android

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapController
import com.obmetia.a3m_filtrete_android.data.manager.rap.RapUpdatesTrigger
import com.obmetia.a3m_filtrete_android.data.model.enums.AppStatus
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection.SensorDataCollectionStarter
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class AppLifecycleObserver(
    private val appPropertiesManager: AppPropertiesManager,
    private val rapController: RapController,
    private val rapUpdatesTrigger: RapUpdatesTrigger,
    private val dataCollectionStarter: SensorDataCollectionStarter,
    private val remoteTroubleshootingTrigger: RemoteTroubleshootingTrigger,
    private val userPreferences: UserPreferences,
    private val credentialsManager: CredentialsManager
) : LifecycleObserver, AppLifecycleObserverContract {

    /**
     * Holds the app-properties update subscription. clear() rather than dispose() keeps the
     * container usable, so the next foreground can add a new update to it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts as FOREGROUNDED, so readers see that value before any lifecycle event has arrived.
     */
    override var state: State = State.FOREGROUNDED

    /**
     * A PublishSubject replays nothing, so a new subscriber only gets later switches and must read
     * state for the current one. share() hands out a plain Observable, so callers cannot push
     * values into the subject.
     */
    private val onStateChange = PublishSubject.create<State>()
    override fun observeChanges() = onStateChange.share()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        log("App is in foreground")
        state = State.FOREGROUNDED
        // state is assigned before the emit, so a subscriber that reads state inside its callback
        // already sees the new value.
        onStateChange.onNext(State.FOREGROUNDED)

        remoteTroubleshootingTrigger.appStartForeground()

        if (credentialsManager.isUserLoggedIn) {
            dataCollectionStarter.start()
            treatAppProperties()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        log("App is in background")
        state = State.BACKGROUNDED
        onStateChange.onNext(State.BACKGROUNDED)
        // Disposing the update here means its doOnTerminate never runs, so a late OPEN cannot
        // follow the CLOSED sent on the next line.
        disposables.clear()
        updateStatus(AppStatus.CLOSED)
        remoteTroubleshootingTrigger.appBackgrounded()

        if (credentialsManager.isUserLoggedIn) {
            rapUpdatesTrigger.stopServiceAndClearUpdates()
            userPreferences.registerLastAppOpen()
        }
    }

    enum class State {
        FOREGROUNDED,
        BACKGROUNDED
    }

    /**
     * doOnTerminate sends OPEN once the update ends, whether it completed or failed, but not when
     * it was disposed.
     */
    private fun treatAppProperties() {
        appPropertiesManager
            .updateAppProperties()
            .subscribeOn(Schedulers.io())
            .doOnComplete { log("App properties loaded!") }
            .doOnError(::treatError)
            .doOnTerminate { updateStatus(AppStatus.OPEN) }
            .subscribe()
            .addToDisposables()
    }

    /**
     * Every status change goes through rapController.initUpdatesProcess: OPEN after the properties
     * update ends and CLOSED on background.
     */
    private fun updateStatus(status: AppStatus) = rapController.initUpdatesProcess(status)
    private fun treatError(error: Throwable) = logTerribleError(error)

    /**
     * Returns the receiver, so a subscribe() chain can end with this call and still yield its
     * Disposable.
     */
    private fun Disposable.addToDisposables(): Disposable {
        disposables.add(this)
        return this
    }
}
