/*
 * Splits the span between two millisecond timestamps into whole years, days, hours, minutes and
 * seconds, then picks the largest nonzero unit for display. The constructor does all the
 * arithmetic once, each step taking the remainder left by the larger unit. The public fields can
 * be reassigned later, but nothing is recomputed from them.
 */
package com.obmetia.a3m_filtrete_android.util

import kotlin.Pair

// A year is counted as 365 days
private const val MILLISECONDS_IN_YEAR = 31536000000L
private const val MILLISECONDS_IN_DAY = 86400000L
private const val MILLISECONDS_IN_HOUR = 3600000L
private const val MILLISECONDS_IN_MINUTE = 60000L
private const val MILLISECONDS_IN_SECOND = 1000L

class DateHandler(startDate: Long, endDate: Long) {
    var years: Long = 0
    var days: Long = 0
    var hours: Long = 0
    var minutes: Long = 0
    var seconds: Long = 0
    private var millisecondsDifference: Long = endDate - startDate

    init {
        years = millisecondsDifference / MILLISECONDS_IN_YEAR
        millisecondsDifference %= MILLISECONDS_IN_YEAR

        days = millisecondsDifference / MILLISECONDS_IN_DAY
        millisecondsDifference %= MILLISECONDS_IN_DAY

        hours = millisecondsDifference / MILLISECONDS_IN_HOUR
        millisecondsDifference %= MILLISECONDS_IN_HOUR

        minutes = millisecondsDifference / MILLISECONDS_IN_MINUTE
        millisecondsDifference %= MILLISECONDS_IN_MINUTE

        seconds = millisecondsDifference / MILLISECONDS_IN_SECOND
    }

    /**
     * Example: a span of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, so this returns
     * ("d", 1). A zero or negative span falls through to seconds.
     */
    fun getSignificantTime(): Pair<String, Long> {
        return when {
            years > 0 -> Pair("y", years)
            days > 0 -> Pair("d", days)
            hours > 0 -> Pair("h", hours)
            minutes > 0 -> Pair("m", minutes)
            else -> Pair("s", seconds)
        }
    }
}
