package com.obmetia.a3m_filtrete_android.shared.provider

import com.obmetia.lib.utils.extensions.log
import java.util.Date
import kotlin.math.abs

/**
 * Provider of timestamps corrected by the calculated difference between the device clock and NTP time.
 */
internal object NtpTimestampProvider : TimestampProvider {
    override val value: Long
        get() = System.currentTimeMillis() + clockTimestampDiff

    /**
     * Milliseconds to add to the device clock to match NTP time. It is 0 until a difference is
     * calculated.
     */
    private var clockTimestampDiff: Long = 0L

    override fun fixTimestamp(timestamp: Long): Long {
        return timestamp + clockTimestampDiff
    }

    /**
     * If NTP reads 12000 ms ahead, the difference is 12000. If it reads 3000 ms behind, it is 0
     * because that is within 5000.
     */
    fun calculateClockNtpDifference(date: Date) {
        clockTimestampDiff = date.time - System.currentTimeMillis()

        // if clocks are not drifted enough - set 0
        clockTimestampDiff = if (abs(clockTimestampDiff) <= ACCEPTABLE_DIFFERENCE_MILLIS) {
            0
        } else {
            clockTimestampDiff
        }

        log("Calculated time difference: $clockTimestampDiff")
    }
}

private const val ACCEPTABLE_DIFFERENCE_MILLIS = 5000L
