/*
 * Drives the pull-to-refresh label for one smart filter. setupForSmartFilter stores the filter id
 * and the date from the API, and can subscribe to sensor status changes. The pull callbacks pick a
 * path from the initial label: wait, start data collection, or collapse. Status events go through
 * sensorStatusConsumer into updateCurrentLabel, which ends the flow on Connected or TryAgain. A
 * timer and a subscription are shared by all paths, and each is replaced through a setter that
 * disposes the old one.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter.p2r

import com.obmetia.a3m_filtrete_android.feature.details.filter.datacollection.SensorDataCollectionStarter
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorConnectionStatusExhibitionToggle
import com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus.SensorStatusProvider
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.views.PullToRefreshDynamicLabelViewComponent
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Two seconds pass before collection starts after a pull. Three seconds cover an automatic pull.
 * Seven seconds pass before collapsing after a final status.
 */
private const val SHORT_DISPLAY_MESSAGE_SECONDS = 2L
private const val MEDIUM_DISPLAY_MESSAGE_SECONDS = 3L
private const val LONG_DISPLAY_MESSAGE_SECONDS = 7L

class SmartFilterPullToRefreshPresenter(
    private var view: PullToRefreshDynamicLabelViewComponent.View?,
    private val pullToRefreshListener: Listener,
    private val sensorStatusProvider: SensorStatusProvider,
    private val sensorDataCollectionStarter: SensorDataCollectionStarter,
    private val analyticsTrigger: AnalyticsTrigger,
    private val sensorConnectionStatusExhibitionToggle: SensorConnectionStatusExhibitionToggle = SensorConnectionStatusExhibitionToggle()
) : DisposablePresenter(), PullToRefreshDynamicLabelViewComponent.Presenter {

    /**
     * Null means no filter is set. Label lookups then return null, and status events are ignored.
     */
    private var filterId: String? = null
    private var lastConnectedFromApi: Date? = null

    /**
     * Assigning a new timer disposes the previous one, so at most one timer is pending at a time.
     */
    private var timerDisposable: Disposable? = null
        set(value) {
            field?.dispose()
            field = value
        }

    private var onSensorStatusChangedDisposable: Disposable? = null
        set(value) {
            field?.dispose()
            field = value
        }

    /**
     * Events name a filter id, and events for other filters are dropped. Analytics records true
     * for Connected and false for TryAgain. No event is sent while the status is still searching.
     */
    private val sensorStatusConsumer = Consumer<String> {
        if (filterId != null) {
            if (it != filterId) return@Consumer
            val currentLabel = updateCurrentLabel()
            if (currentLabel == SmartFilterDynamicLabels.Connected) {
                analyticsTrigger.eventPullToRefreshSensorConnection(true)
            } else if (currentLabel == SmartFilterDynamicLabels.TryAgain) {
                analyticsTrigger.eventPullToRefreshSensorConnection(false)
            }
        }
    }

    /**
     * Cancels pending work first. A LastConnected label is shown as EmptySearch, so the date is
     * replaced by empty text with a progress bar. With no filter, the label is left as is.
     */
    override fun onPrePullAction() {
        release()
        val labelToRestore = getInitialLabel(filterId)
        if (labelToRestore != null) {
            if (labelToRestore is SmartFilterDynamicLabels.LastConnected) {
                view?.updateLabel(SmartFilterDynamicLabels.EmptySearch)
            } else {
                view?.updateLabel(labelToRestore)
            }
        }
    }

    /**
     * The listener is notified on every pull, even with no filter. Connected collapses after seven
     * seconds. LastConnected waits two seconds, then tries to collect. Searching, which means no
     * known date, tries at once. A null label does nothing more.
     */
    override fun onPullAction() {
        release()
        pullToRefreshListener.onPullToRefresh()
        when (getInitialLabel(filterId)) {
            is SmartFilterDynamicLabels.Connected -> {
                longWaitThenCollapse()
            }
            is SmartFilterDynamicLabels.LastConnected,
            is SmartFilterDynamicLabels.EmptySearch -> {
                waitThenStartCollection()
            }
            is SmartFilterDynamicLabels.Searching -> {
                scanOrFinish()
            }
            else -> {}
        }
    }

    /**
     * Only takes effect after onDispose has cleared the view; otherwise the new view is ignored.
     */
    override fun reattachView(view: PullToRefreshDynamicLabelViewComponent.View) {
        if (this.view == null) {
            view.attachPresenter(this)
            this.view = view
        }
    }

    fun disable() {
        release()
        view?.disable()
        filterId = null
        lastConnectedFromApi = null
    }

    /**
     * Releases first so that timers or events from a previous filter cannot act on this one. If
     * the branch below reaches TryAgain and starts the seven-second timer, automaticPull replaces
     * it with the three-second one.
     */
    fun setupForSmartFilter(id: String, lastConnected: Date? = null, automaticPull: Boolean = false) {
        release()
        view?.enable()
        filterId = id
        lastConnectedFromApi = lastConnected
        if (sensorConnectionStatusExhibitionToggle.shouldDisplayStatus(id) && !sensorStatusProvider.isCollectingData(id)) {
            onSensorStatusChangedDisposable = sensorStatusProvider.getOnSensorStatusChangedObservable().subscribe(sensorStatusConsumer)
            updateCurrentLabel(true)
        }

        if (automaticPull) {
            view?.updateLabel(SmartFilterDynamicLabels.EmptySearch, true)
            longWaitThenCollapse(MEDIUM_DISPLAY_MESSAGE_SECONDS)
        }
    }

    /**
     * Once the view is null, any later view?.finish or updateLabel calls do nothing.
     */
    override fun onDispose() {
        super.onDispose()
        view = null
        release()
    }

    /**
     * The fields keep their references, and the setters dispose them again on the next assignment.
     */
    private fun release() {
        timerDisposable?.dispose()
        onSensorStatusChangedDisposable?.dispose()
    }

    /**
     * The timer completes off the main thread by default, so observeOn moves scanOrFinish onto it.
     */
    private fun waitThenStartCollection() {
        timerDisposable = Completable
            .timer(SHORT_DISPLAY_MESSAGE_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { scanOrFinish() }
            .subscribe()
    }

    /**
     * Resets the provider's too-long and time-out state before forcing collection. It then enables
     * status exhibition for the filter, so later setups can show its status. If starting is not
     * allowed, the view just collapses.
     */
    private fun scanOrFinish() {
        if (sensorDataCollectionStarter.getCanStart() && filterId != null) {
            analyticsTrigger.eventPullToRefreshDataCollection()
            sensorStatusProvider.resetSearchTakingTooLongAndTimeOut(filterId!!)
            sensorDataCollectionStarter.forceStart()
            sensorConnectionStatusExhibitionToggle.enableStatusExhibition(filterId!!)
            onSensorStatusChangedDisposable = sensorStatusProvider.getOnSensorStatusChangedObservable().subscribe(sensorStatusConsumer)
            updateCurrentLabel()
        } else {
            view?.finish()
        }
    }

    private fun longWaitThenCollapse(displayMessageSeconds: Long = LONG_DISPLAY_MESSAGE_SECONDS) {
        timerDisposable = Completable
            .timer(displayMessageSeconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { view?.finish() }
            .subscribe()
    }

    /**
     * Takes the latest non-null date, or null if both are null. For example, times 5000 and 3000
     * give 5000.
     */
    private fun mostRecentOf(vararg lastSeen: Date?) = lastSeen.filterNotNull().maxByOrNull { it.time }

    /**
     * Checks in order: collecting, then a known date, then Searching. It never returns
     * EmptySearch, StillSearching or TryAgain.
     */
    private fun getInitialLabel(filterId: String?): SmartFilterDynamicLabels? {
        if (filterId == null) {
            return null
        }
        val lastConnected = mostRecentOf(
            sensorStatusProvider.getLastConnected(filterId),
            lastConnectedFromApi
        )
        return when {
            sensorStatusProvider.isCollectingData(filterId) -> {
                SmartFilterDynamicLabels.Connected
            }
            lastConnected != null -> {
                SmartFilterDynamicLabels.LastConnected(lastConnected)
            }
            else -> {
                SmartFilterDynamicLabels.Searching
            }
        }
    }

    /**
     * Checks in order: searching, then too long, then collecting. Each time the fallback is
     * evaluated, the listener is told the attempt failed, including during setup.
     */
    private fun getCurrentLabel(filterId: String?): SmartFilterDynamicLabels? {
        if (filterId == null) {
            return null
        }
        return when {
            sensorStatusProvider.isSearching(filterId) -> {
                SmartFilterDynamicLabels.Searching
            }
            sensorStatusProvider.isSearchTakingTooLong(filterId) -> {
                SmartFilterDynamicLabels.StillSearching
            }
            sensorStatusProvider.isCollectingData(filterId) -> {
                SmartFilterDynamicLabels.Connected
            }
            else -> {
                pullToRefreshListener.onPullToRefreshAttemptFailed()
                SmartFilterDynamicLabels.TryAgain
            }
        }
    }

    /**
     * Connected and TryAgain are final states. They drop the subscription and any timer, then
     * collapse after seven seconds.
     */
    private fun updateCurrentLabel(forceExpand: Boolean = false): SmartFilterDynamicLabels? {
        val currentLabel = getCurrentLabel(filterId) ?: return null
        view?.updateLabel(currentLabel, forceExpand)
        if (currentLabel is SmartFilterDynamicLabels.Connected || currentLabel is SmartFilterDynamicLabels.TryAgain) {
            release()
            longWaitThenCollapse()
        }
        return currentLabel
    }

    /**
     * onPullToRefreshAttemptFailed fires every time the current label resolves to TryAgain.
     */
    interface Listener {
        fun onPullToRefresh()

        fun onPullToRefreshAttemptFailed()
    }
}
