/*
 * Formats, parses and compares Dates and epoch-millisecond values. Two relative-time formatters
 * sort the time since a Date into bands, each tied to a string resource, then fill the plural
 * strings with counts from the private Long unit converters. The two differ in band edges and in
 * whether the comparisons are inclusive. Every formatting call builds a new SimpleDateFormat, so
 * no formatter instance is shared. Conversions between Date and LocalDateTime use the system
 * default zone, so results follow the device's zone setting.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.format.DateFormat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.constants.DAYS_IN_MONTH

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.TemporalUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Each converter truncates toward zero; for example, 119,999 ms gives 1 minute.
 */
private val Long.minutes: Long
    get() =
        TimeUnit.MILLISECONDS.toMinutes(this)

private val Long.hours: Long
    get() =
        TimeUnit.MILLISECONDS.toHours(this)

private val Long.days: Long
    get() =
        TimeUnit.MILLISECONDS.toDays(this)

/**
 * Weeks come from whole days, so 13 days gives 1 week.
 */
private val Long.weeks: Long
    get() =
        this.days / 7

/**
 * Whole days divided by DAYS_IN_MONTH using integer division, so partial months are dropped.
 */
private val Long.months: Long
    get() =
        this.days / DAYS_IN_MONTH

@SuppressLint("ResourceType")
fun java.util.Date.toLastUpdateText(resources: Resources): String =
    with(receiver = resources) {
        val minute = TimeUnit.MINUTES.toMillis(1)
        val hour = TimeUnit.HOURS.toMillis(1)
        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()

        // A timestamp in the future, or at or before the epoch, returns "just now" at once, so
        // diff below is never negative.
        if (this@toLastUpdateText.time > now || this@toLastUpdateText.time <= 0) {
            return getString(R.string.update_time_just_now)
        }

        val diff = now - this@toLastUpdateText.time

        val text: String =
            when {
                // Bands are checked in order and include their upper bound. For example, 45
                // minutes gives minutes_ago with 45, 55 minutes gives an_hour_ago, and 100 minutes
                // gives hours_ago with a count of 1, because hours truncate.
                diff <= minute -> R.string.update_time_just_now
                diff <= 2 * minute -> R.string.update_time_a_minute_ago
                diff <= 50 * minute -> R.string.update_time_minutes_ago
                diff <= 90 * minute -> R.string.update_time_an_hour_ago
                diff <= 24 * hour -> R.string.update_time_hours_ago
                diff <= 48 * hour -> R.string.update_time_yesterday
                // 168 hours is 7 days; from there up to 14 days the text reads "a week ago".
                diff <= 168 * hour -> R.string.update_time_days_ago
                diff <= 14 * day -> R.string.update_time_a_week_ago
                diff <= 30 * day -> R.string.update_time_weeks_ago
                diff <= 61 * day -> R.string.update_time_a_month_ago
                diff <= 360 * day -> R.string.update_time_months_ago
                else -> R.string.update_time_more_than_year_ago
            }.let { resourceId ->
                when (resourceId) {
                    // Only the plural bands pass a count argument; every other resource in the
                    // else branch is read without one.
                    R.string.update_time_minutes_ago -> {
                        getString(resourceId, diff.minutes)
                    }

                    R.string.update_time_hours_ago -> {
                        getString(resourceId, diff.hours)
                    }

                    R.string.update_time_days_ago -> {
                        getString(resourceId, diff.days)
                    }

                    R.string.update_time_weeks_ago -> {
                        getString(resourceId, diff.weeks)
                    }

                    R.string.update_time_months_ago -> {
                        getString(resourceId, diff.months)
                    }

                    else -> {
                        getString(resourceId)
                    }
                }
            }
        text
    }

@SuppressLint("ResourceType")
fun java.util.Date.toTimeAgoText(resources: Resources): String =
    with(receiver = resources) {
        val minute = TimeUnit.MINUTES.toMillis(1)
        val hour = TimeUnit.HOURS.toMillis(1)
        val day = TimeUnit.DAYS.toMillis(1)
        val week = 7 * day
        val month = DAYS_IN_MONTH * day
        val now = System.currentTimeMillis()

        // Same guard as toLastUpdateText, but it falls back to time_now.
        if (this@toTimeAgoText.time > now || this@toTimeAgoText.time <= 0) {
            return getString(R.string.time_now)
        }

        val diff = now - this@toTimeAgoText.time

        val text: String =
            when {
                // Comparisons here are strict, so an exact boundary falls into the next band.
                // Exactly 60 s gives time_minute_ago here but update_time_just_now in
                // toLastUpdateText.
                diff < minute -> R.string.time_now
                diff < 2 * minute -> R.string.time_minute_ago
                diff < 60 * minute -> R.string.time_minutes_ago
                diff < 2 * hour -> R.string.time_hour_ago
                diff < 24 * hour -> R.string.time_hours_ago
                diff < 48 * hour -> R.string.time_yesterday
                diff < 168 * hour -> R.string.time_days_ago
                diff < 14 * day -> R.string.time_week_ago
                diff < 1 * month -> R.string.time_weeks_ago
                // Reached only once diff is at least one month; this band ends at 8 weeks (56
                // days).
                diff < 8 * week -> R.string.time_last_month
                diff < 12 * month -> R.string.time_months_ago
                else -> R.string.time_more_than_year_ago
            }.let { resourceId ->
                when (resourceId) {
                    R.string.time_minutes_ago -> {
                        getString(resourceId, diff.minutes)
                    }

                    R.string.time_hours_ago -> {
                        getString(resourceId, diff.hours)
                    }

                    R.string.time_days_ago -> {
                        getString(resourceId, diff.days)
                    }

                    R.string.time_weeks_ago -> {
                        getString(resourceId, diff.weeks)
                    }

                    R.string.time_months_ago -> {
                        getString(resourceId, diff.months)
                    }

                    else -> {
                        getString(resourceId)
                    }
                }
            }
        text
    }

/**
 * The quoted 'Z' is a literal that carries no offset, so the parser's zone must be set to UTC for
 * the time to be read correctly.
 */
const val UTC_ZULU_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val ZULU_DATE_FORMAT = "yyyy-MM-dd"

fun String.parseUtcZuluDateString(): Date? {
    val dateFormatter = SimpleDateFormat(UTC_ZULU_FORMAT, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    // An empty string returns null; a malformed one throws ParseException.
    return toDate(dateFormatter)
}

/**
 * The unquoted Z in the default pattern writes a numeric offset such as +0000, unlike the literal
 * Z in UTC_ZULU_FORMAT.
 */
fun Date.toFormatString(
    format: String = "yyyy-MM-dd'T'HH:mm:ssZ",
    locale: Locale = Locale.getDefault()
): String {
    val df = SimpleDateFormat(format, locale)
    return df.format(this)
}
/**
 * Moves to local midnight and then shifts by offsetInDays. Calendar is lenient by default, so Dec
 * 31 with offset 1 rolls over to Jan 1 of the next year, and negative offsets roll back the same
 * way.
 */
fun Date.truncateToDayOfYear(offsetInDays: Int = 0): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    calendar.set(Calendar.DAY_OF_YEAR, calendar[Calendar.DAY_OF_YEAR] + offsetInDays)
    return calendar.time
}

/**
 * Positive when this date is later than that. The result truncates toward zero, so 90 minutes
 * gives 1.
 */
fun Date.hoursBefore(that: Date): Int {
    val diff: Long = this.time - that.time
    return TimeUnit.MILLISECONDS.toHours(diff).toInt()
}

fun Date.toFormattedString(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

/**
 * Counts whole days, truncated toward zero: 47 hours gives 1, and -47 hours gives -1.
 */
fun Date.diffInDays(target: Date): Long {
    val diff: Long = this.time - target.time
    return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
}

/**
 * "H:mm" gives, for example, "21:05", while "h a" shows only the hour, as in "9 PM".
 */
fun Date.toFormattedHourOfDay(isSetTo24HourFormat: Boolean): String {
    val pattern = if (isSetTo24HourFormat) {
        "H:mm"
    } else {
        "h a"
    }
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

fun Date.toFormatted(format: String): String {
    // Uses the Android DateFormat. Only a lowercase first character is title-cased, so "monday"
    // becomes "Monday".
    return DateFormat.format(format, this).toString()
        .replaceFirstChar { c ->
            if (c.isLowerCase()) {
                c.titlecase(Locale.getDefault())
            } else c.toString()
        }
}

/**
 * Parse a String into a [Date].  If the [String] has length zero, return `null`.
 * @param formatter The [SimpleDateFormat] to parse the [String]
 * @return The [String] converted to a [Date], or `null` if the [String] has length zero
 * @throws [ParseException] if the [String] does not follow the format
 */
@Throws(ParseException::class)
fun String.toDate(formatter: SimpleDateFormat) =
    if (this.isEmpty()) {
        null
    } else {
        formatter.parse(this)
    }

/**
 * Interprets the instant in the current default zone; if the zone changes between this call and
 * toDate(), the round trip shifts.
 */
fun Date.toLocalDateTime(): LocalDateTime =
    this.toInstant()
        .atZone(ZoneId.systemDefault())
        .toLocalDateTime()

/**
 * For a local time that falls in a daylight-saving gap, atZone moves it forward by the length of
 * the gap.
 */
fun LocalDateTime.toDate(): Date = Date.from(atZone(ZoneId.systemDefault()).toInstant())

fun Date.isAtLeastThatMuchTimeAgo(
    amount: Long,
    unit: TemporalUnit,
    clock: Clock = Clock.systemUTC()
): Boolean {
    // True only when date + amount is strictly before now. With the date at 10:00 and 2 hours,
    // 12:00 gives false and 12:00:01 gives true. Instant supports only units up to DAYS; MONTHS or
    // larger throws.
    return toInstant().plus(amount, unit).isBefore(clock.instant())
}

fun Long.milliToSeconds(oldestTime: Long): Long {
    // Truncating division: 5,500 minus 1,000 ms gives 4 seconds.
    return (this - oldestTime) / 1000
}

/**
 * Returns the same value as milliToSeconds for the same arguments.
 */
fun Long.diffInSeconds(other: Long): Long = TimeUnit.MILLISECONDS.toSeconds(this - other)

/**
 * Time elapsed from this epoch-millis timestamp until now.
 */
fun Long.diffInMillisFromNow(): Long = System.currentTimeMillis() - this

/**
 * Positive for past timestamps and negative for future ones.
 */
fun Long.diffInSecondsFromNow(): Long = System.currentTimeMillis().diffInSeconds(this)

/**
 * Keeps millisecond precision only; any nanoseconds below a millisecond are dropped.
 */
fun LocalDateTime.toMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
