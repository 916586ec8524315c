/*
 * Declares the status timing constants in milliseconds, and a contract that extends the sensor
 * status listener. The contract adds queries for searching, collecting, too-long, time-out and
 * last-connection state, plus one-listener registration and an observable of status changes.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.sensorstatus

import com.obmetia.a3m_filtrete_android.data.receiver.listener.SensorStatusListener
import io.reactivex.Observable
import java.util.Date

/**
 * A search still running after this many milliseconds, 10 seconds, is flagged as taking too long.
 */
internal const val SEARCHING_LIMIT_TO_BECOME_TAKING_TOO_LONG = 10000L
internal const val MINIMUM_TIME_TO_CHANGE_LABEL_STATUS = 2000L // 2 seconds
internal const val INTERVAL_TO_DISPLAY_LAST_UPDATE_AFTER_TIME_OUT = 7000L // 7 seconds

interface SensorStatusProvider : SensorStatusListener {

    fun registerSensorStatusChangeListener(sensorStatusChangedListener: SensorStatusChangedListener)
    fun unregisterSensorStatusChangeListener()
    fun isCollectingData(filterId: String): Boolean
    fun isSearching(filterId: String): Boolean
    fun isSearchTakingTooLong(filterId: String): Boolean
    fun resetSearchTakingTooLongAndTimeOut(filterId: String)
    fun isSearchTimeOut(filterId: String): Boolean
    fun isPullToRefreshValid(filterId: String): Boolean
    fun getLastConnected(filterId: String): Date?
    fun getOnSensorStatusChangedObservable(): Observable<String>
}
