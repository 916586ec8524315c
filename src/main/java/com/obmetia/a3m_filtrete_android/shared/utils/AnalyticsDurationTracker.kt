package com.obmetia.a3m_filtrete_android.shared.utils

import com.obmetia.a3m_filtrete_android.shared.extensions.differenceInSeconds
import java.util.Date

/**
 * Utility to setup analytics events duration.
 *
 * By registering the start, when an event should be logged the duration can be retrieved
 * and added to the arguments.
 */
object AnalyticsDurationTracker {
    /**
     * There is one start shared by all events, and each registerStart call replaces it.
     */
    private var startDate: Date? = null

    fun registerStart() {
        startDate = Date()
    }

    /**
     * Returns 0 when registerStart was never called.
     */
    fun getDurationUpUntilNow(): Int = startDate?.run { Date().differenceInSeconds(time).toInt() } ?: 0
}
