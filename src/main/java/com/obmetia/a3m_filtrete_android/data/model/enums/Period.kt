/*
 * Chart periods carrying the string sent to the API, with conversions to API, analytics and back
 * from text.
 */
package com.obmetia.a3m_filtrete_android.data.model.enums

import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import java.util.Locale

enum class Period(val value: String) {

    HOURLY("day"),
    DAILY("dayHour"),
    MONTHLY("month"),
    YEARLY("year");

    fun toApiPeriod(isOutdoor: Boolean = false): String {
        return when {
            // For an outdoor device DAILY sends HOURLY's value "day"; every other case sends the
            // period's own value.
            isOutdoor && this == DAILY -> HOURLY.value
            else -> value
        }
    }

    /**
     * A null device type counts as not outdoor.
     */
    fun toApiPeriod(deviceType: DeviceType? = null): String {
        return toApiPeriod(deviceType?.isOutdoor == true)
    }

    /**
     * For example HOURLY becomes "Hourly".
     */
    fun toAnalyticsValue(): String {
        return name.toLowerCase(Locale.ROOT).capitalize(Locale.ROOT)
    }

    companion object {
        /**
         * Input is compared with upper-cased values, so lowercase "day" misses every branch and
         * returns YEARLY.
         */
        fun fromString(value: String): Period = when (value) {
            DAILY.value.toUpperCase(Locale.getDefault()) -> DAILY
            HOURLY.value.toUpperCase(Locale.getDefault()) -> HOURLY
            MONTHLY.value.toUpperCase(Locale.getDefault()) -> MONTHLY
            else -> YEARLY
        }
    }
}
