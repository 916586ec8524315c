/*
 * Splits the gap between two epoch-millisecond times into 365-day years, days, hours, minutes and
 * seconds at construction, each unit taking only what is left after the larger ones.
 * getSignificantTime picks the largest nonzero unit and stores its count on the enum constant, and
 * convertToText turns that count into a localized plural string, so it must come after
 * getSignificantTime.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import android.content.res.Resources
import com.obmetia.a3m_filtrete_android.R

class DateHandler(
    startDate: Long,
    endDate: Long = System.currentTimeMillis()
) {
    private var years: Long = 0
    private var days: Long = 0
    private var hours: Long = 0
    private var minutes: Long = 0
    private var seconds: Long = 0

    private var millisecondsDifference = endDate - startDate
    /**
     * Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, so getSignificantTime
     * returns DAY with quantity 1.
     */
    init {
        // total in years (365-day years)
        years = millisecondsDifference / (365L * 24 * 60 * 60 * 1000)
        millisecondsDifference %= (365L * 24 * 60 * 60 * 1000)

        // total in days
        days = millisecondsDifference / (24 * 60 * 60 * 1000)
        millisecondsDifference %= (24 * 60 * 60 * 1000)

        // total in hours
        hours = millisecondsDifference / (60 * 60 * 1000)
        millisecondsDifference %= (60 * 60 * 1000)

        // total in minutes
        minutes = millisecondsDifference / (60 * 1000)
        millisecondsDifference %= (60 * 1000)

        // total in seconds
        seconds = millisecondsDifference / (1000)
    }

    enum class TimeUnit(val resId: Int) {
        YEAR(R.plurals.time_years),
        DAY(R.plurals.time_days),
        HOUR(R.plurals.time_hours),
        MINUTE(R.plurals.time_minutes),
        SECOND(R.plurals.time_seconds);

        /**
         * Shared by every caller of this constant, so a later getSignificantTime call overwrites
         * the count that convertToText reads.
         */
        var quantity: Long = 0L

        fun convertToText(resources: Resources) = resources.getQuantityString(resId, quantity.toInt())
    }

    fun getSignificantTime(): TimeUnit {
        return when {
            years > 0 -> TimeUnit.YEAR.apply { quantity = years }
            days > 0 -> TimeUnit.DAY.apply { quantity = days }
            hours > 0 -> TimeUnit.HOUR.apply { quantity = hours }
            minutes > 0 -> TimeUnit.MINUTE.apply { quantity = minutes }
            else -> TimeUnit.SECOND.apply { quantity = seconds }
        }
    }
}
