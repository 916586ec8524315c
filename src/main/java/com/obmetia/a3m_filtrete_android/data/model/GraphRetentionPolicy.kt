/*
 * Finds the earliest date-time a graph should cover for a period, using the device's retention
 * count for that period. getRetention picks the count and unit; getLimitDateTime steps back from
 * now, or a supplied time, by one less than the count, truncates to midnight, and moves
 * month-based limits to the first of the month. The clock is injectable so callers can fix the
 * current time.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import java.time.Clock
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class GraphRetentionPolicy(
    private val deviceInfo: DeviceInfo,
    private val clock: Clock = Clock.systemDefaultZone()
) {
    fun getLimitDateTime(period: Period, time: LocalDateTime? = null): LocalDateTime {
        val currentDateTime = time ?: LocalDateTime.now(clock)
        val retention = getRetention(period)
        val updatedRetention = retention.amount - 1
        // A count of zero or below means no look-back, so the current time is returned
        // untruncated.
        if (retention.amount.coerceAtLeast(0) == 0) {
            return currentDateTime
        }
        var result = currentDateTime
            .minus(updatedRetention.toLong(), retention.unit)
            .truncatedTo(ChronoUnit.DAYS)
        if (retention.unit == ChronoUnit.MONTHS) {
            result = result.withDayOfMonth(1)
        }
        return result
    }

    private fun getRetention(period: Period): Retention =
        when (period) {
            Period.HOURLY -> Retention(deviceInfo.minuteRetention, ChronoUnit.DAYS)
            Period.DAILY -> Retention(deviceInfo.hourRetention, ChronoUnit.DAYS)
            Period.MONTHLY -> Retention(deviceInfo.dayRetention, ChronoUnit.DAYS)
            Period.YEARLY -> Retention(deviceInfo.monthRetention, ChronoUnit.MONTHS)
        }

    private data class Retention(
        val amount: Int,
        val unit: ChronoUnit
    )
}
