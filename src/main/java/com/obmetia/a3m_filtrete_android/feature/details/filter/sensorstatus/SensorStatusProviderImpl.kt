/*
 * Tracks each sensor's search, gathering, too-long and time-out state from listener callbacks, and
 * reports every change both to a subject and to at most one registered listener. A search start
 * posts a 10-second too-long check; a later gathering start or connection time-out disarms it
 * through a per-sensor cancel flag. Each transition is kept at least 2 seconds after the previous
 * state's timestamp by delaying it when needed. After a time-out, a 7-second runnable hides the
 * status exhibition and clears the time-out flag. Searching and collecting state and the last
 * upload date come from the shared collection status provider.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus

import android.content.Context
import android.os.Handler
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorCollectionStatusProvider
import com.obmetia.a3m_filtrete_android.shared.extensions.differenceInMillis
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Date

class SensorStatusProviderImpl(private val context: Context) :
    SensorStatusProvider {

    private var sensorStatusChangedListener: SensorStatusChangedListener? = null
    private val sensorConnectionStatusExhibitionToggle = SensorConnectionStatusExhibitionToggle()
    /**
     * Built without a looper argument, so it binds to the looper of the constructing thread, and
     * every delayed runnable here runs on that thread.
     */
    private val handler = Handler()
    /**
     * The start time of each state, keyed by sensor id, used to space the next transition at least
     * 2 seconds after it.
     */
    private var lastTimeDeviceOnSearching: HashMap<String, Date> = HashMap()
    private var lastTimeDeviceOnSearchingTooLong: HashMap<String, Date> = HashMap()
    private var lastTimeDeviceOnUpdating: HashMap<String, Date> = HashMap()
    private val searchingForTooLongFilters: HashSet<String> = HashSet()
    /**
     * Pending too-long runnables, kept so they can be cancelled by a reschedule or a reset.
     */
    private val searchingForTooLongFiltersRunnable: HashMap<String, Runnable?> = HashMap()
    private val timeOutFilters: HashSet<String> = HashSet()
    private val timeOutFiltersRunnable: HashMap<String, Runnable?> = HashMap()
    /**
     * When true for a sensor, a firing too-long runnable does nothing. Search start sets it to
     * false; gathering start and time-out set it to true.
     */
    private val cancelScheduleSearchingTakeToLongOperation = HashMap<String, Boolean>()
    /**
     * Emits the sensor id on every change, or an empty string when there is no id.
     */
    private val onSensorStatusChangedSubject = PublishSubject.create<String>()

    override fun getOnSensorStatusChangedObservable(): Observable<String> {
        // Exposed as a plain Observable so callers cannot push values into the subject.
        return onSensorStatusChangedSubject.hide()
    }

    override fun registerSensorStatusChangeListener(sensorStatusChangedListener: SensorStatusChangedListener) {
        // Only one listener is held; registering again replaces the previous one.
        this.sensorStatusChangedListener = sensorStatusChangedListener
    }

    override fun unregisterSensorStatusChangeListener() {
        this.sensorStatusChangedListener = null
    }

    override fun isCollectingData(filterId: String) =
        SensorCollectionStatusProvider.isCollectingData(filterId)

    override fun isSearching(filterId: String) =
        SensorCollectionStatusProvider.isSearchingSensor(filterId)

    override fun isSearchTakingTooLong(filterId: String) = searchingForTooLongFilters.contains(filterId)

    /**
     * Cancels both pending runnables and clears both flags. If the sensor is still searching, it
     * starts a fresh 10-second too-long countdown.
     */
    override fun resetSearchTakingTooLongAndTimeOut(filterId: String) {
        searchingForTooLongFiltersRunnable[filterId]?.let {
            handler.removeCallbacks(it)
        }
        timeOutFiltersRunnable[filterId]?.let {
            handler.removeCallbacks(it)
        }
        searchingForTooLongFilters.remove(filterId)
        timeOutFilters.remove(filterId)

        if (this.isSearching(filterId)) {
            scheduleSearchingTakeToLongOperation(filterId)
        }
    }

    override fun isSearchTimeOut(filterId: String) = timeOutFilters.contains(filterId)

    override fun isPullToRefreshValid(filterId: String) =
        sensorConnectionStatusExhibitionToggle.shouldDisplayStatus(filterId)

    override fun getLastConnected(filterId: String): Date? =
        SensorCollectionStatusProvider.getLastUploadDateBy(filterId, context)

    /**
     * Clears any earlier time-out, re-arms the too-long check and stamps the search start, so that
     * gathering is shown no sooner than 2 seconds after it.
     */
    override fun onSensorSearchStarted(sensorId: String) {
        timeOutFilters.remove(sensorId)
        cancelScheduleSearchingTakeToLongOperation[sensorId] = false
        lastTimeDeviceOnSearching[sensorId] = Date()
        scheduleSearchingTakeToLongOperation(sensorId)
        notifyOnStatusChanged(sensorId)
    }

    override fun onDataGatheringStarted(sensorId: String) {
        // The whole update is delayed until 2 seconds after the search start, including the
        // disarming of the too-long check.
        changeStatusOrWaitForMinimumInterval(arrayOf(lastTimeDeviceOnSearching[sensorId]), sensorId) {
            lastTimeDeviceOnUpdating[sensorId] = Date()
            cancelScheduleSearchingTakeToLongOperation[sensorId] = true
            searchingForTooLongFilters.remove(sensorId)
            notifyOnStatusChanged(sensorId)
        }
    }

    override fun onSensorDataUploaded(sensorId: String) {
        // An upload arriving while timed out only clears the time-out, with no notification.
        // Otherwise the notification is spaced 2 seconds after gathering started.
        if (timeOutFilters.contains(sensorId)) {
            timeOutFilters.remove(sensorId)
            return
        } else {
            changeStatusOrWaitForMinimumInterval(
                arrayOf(lastTimeDeviceOnUpdating[sensorId]),
                sensorId
            ) {
                notifyOnStatusChanged(sensorId)
            }
        }
    }

    override fun onSensorConnectionTimeOut(sensorId: String) {
        // Spaced 2 seconds after the too-long mark, or immediate if there is none. It then starts
        // the 7-second last-update countdown, flags the time-out and disarms the too-long check.
        changeStatusOrWaitForMinimumInterval(
            arrayOf(lastTimeDeviceOnSearchingTooLong[sensorId]),
            sensorId
        ) {
            scheduleLastUpdateStatus(sensorId)
            timeOutFilters.add(sensorId)
            cancelScheduleSearchingTakeToLongOperation[sensorId] = true
            searchingForTooLongFilters.remove(sensorId)
            notifyOnStatusChanged(sensorId)
        }
    }

    /**
     * We should wait at least 2 seconds between status transitions.
     */
    private fun changeStatusOrWaitForMinimumInterval(
        previousStatusDates: Array<Date?>,
        sensorId: String,
        onStatusUpdate: () -> Unit
    ) {
        // Only the latest non-null date counts. With no dates, the gap defaults to the minimum and
        // the update runs at once. For example, a gap of 500 ms posts the update 1500 ms later,
        // while a gap of 2000 ms or more runs it now.
        val timeSinceThePreviousState = previousStatusDates.filterNotNull()
            .maxByOrNull { it.time }?.let {
                Date().differenceInMillis(
                    it.time
                )
            } ?: MINIMUM_TIME_TO_CHANGE_LABEL_STATUS
        if (timeSinceThePreviousState < MINIMUM_TIME_TO_CHANGE_LABEL_STATUS) {
            handler.postDelayed(
                { onStatusUpdate.invoke() },
                MINIMUM_TIME_TO_CHANGE_LABEL_STATUS - timeSinceThePreviousState
            )
        } else {
            onStatusUpdate.invoke()
        }
    }

    override fun onSensorCollectionDataUpdated() {
        // A null id means the update is not tied to one sensor, which the subject receives as an
        // empty string.
        notifyOnStatusChanged(null)
    }

    private fun scheduleSearchingTakeToLongOperation(sensorId: String) {
        // Removes and cancels any earlier pending check, so that at most one is queued per sensor.
        searchingForTooLongFiltersRunnable.remove(sensorId)?.let { handler.removeCallbacks(it) }

        val delayedExecution = Runnable {
            // Read when the runnable fires rather than when it is posted, so a later gathering
            // start or time-out suppresses it. A missing entry counts as not cancelled.
            val cancel = cancelScheduleSearchingTakeToLongOperation[sensorId] ?: false
            if (!cancel) {
                SensorCollectionStatusProvider.registerSearchingSensorEnd(sensorId)
                // This timestamp is what a later connection time-out spaces its transition from.
                lastTimeDeviceOnSearchingTooLong[sensorId] = Date()
                searchingForTooLongFilters.add(sensorId)
                notifyOnStatusChanged(sensorId)
            }
            // Drops its own entry, so a later reset has nothing left to cancel.
            searchingForTooLongFiltersRunnable.remove(sensorId)
        }

        handler.postDelayed(
            delayedExecution,
            SEARCHING_LIMIT_TO_BECOME_TAKING_TOO_LONG
        )
        searchingForTooLongFiltersRunnable[sensorId] = delayedExecution
    }

    /**
     * Some time after a search time-out, hides the status exhibition and clears the time-out state.
     */
    private fun scheduleLastUpdateStatus(sensorId: String) {
        timeOutFiltersRunnable.remove(sensorId)?.let { handler.removeCallbacks(it) }

        val delayedExecution = Runnable {
            // Exhibition is disabled even if the time-out was already cleared, for example by an
            // upload or a new search start.
            sensorConnectionStatusExhibitionToggle.disableStatusExhibition(sensorId)
            if (timeOutFilters.contains(sensorId)) {
                timeOutFilters.remove(sensorId)
                notifyOnStatusChanged(sensorId)
            }
            timeOutFiltersRunnable.remove(sensorId)
        }
        handler.postDelayed(delayedExecution, INTERVAL_TO_DISPLAY_LAST_UPDATE_AFTER_TIME_OUT)
        timeOutFiltersRunnable[sensorId] = delayedExecution
    }

    private fun rescheduleUpdate(sensorId: String, delayInMillis: Long) {
        val runnable = Runnable { notifyOnStatusChanged(sensorId) }
        handler.postDelayed(runnable, delayInMillis)
    }

    private fun notifyOnStatusChanged(sensorId: String?) {
        // The subject is fed first, then the listener. A null id becomes an empty string for the
        // subject, while the listener receives the null itself.
        onSensorStatusChangedSubject.onNext(sensorId ?: "")
        sensorStatusChangedListener?.onSensorStatusChanged(sensorId)
    }
}
