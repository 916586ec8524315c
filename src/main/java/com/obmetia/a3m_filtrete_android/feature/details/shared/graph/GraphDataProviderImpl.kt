/*
 * Implements GraphDataProvider for the air quality chart. It turns range metadata into colored
 * chart bands and evenly spaced y-axis marks, and returns fixed label and point counts by period
 * and device type. It picks date patterns by period, by the user language (read from
 * SupportedLocales on every call) and by the 24-hour flag given at construction.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.model.AirQualityData
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatted
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.parseColorIntSafely
import com.obmetia.magiccharts.chart.LineChartView
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import kotlin.math.floor

class GraphDataProviderImpl(
    private val is24HoursFormat: Boolean,
) : GraphDataProvider {

    /**
     * Yields null when rangeInfo or its measureRanges is null; each range's colors go through
     * parseColorIntSafely, and its bounds are converted to Float.
     */
    override fun generateChartRanges(rangeInfo: RangeInfo?): List<LineChartView.ChartRange>? =
        rangeInfo?.measureRanges?.map {
            LineChartView.ChartRange(
                name = it.name,
                startColor = it.startColor.parseColorIntSafely(),
                endColor = it.endColor.parseColorIntSafely(),
                minValue = it.minValue.toFloat(),
                maxValue = it.maxValue.toFloat(),
            )
        }

    /**
     * Gives range i (counted from 1) the position i/n on a 0-to-1 scale and labels it with its
     * floored maxValue. For example, 4 ranges produce positions 0.25, 0.5, 0.75 and 1.0, and a
     * maxValue of 12.7 gives the label "12". An empty list yields an empty result, because float
     * division by zero does not throw and map then has nothing to visit.
     */
    override fun generateYRanges(chartRanges: List<LineChartView.ChartRange>): List<LineChartView.YRange> {
        val stepValue = 1f / chartRanges.size
        var multiplier = 1

        return chartRanges
            .map {
                val value = stepValue * multiplier
                val label =
                    if (stepValue * multiplier != 1f) floor(it.maxValue).toInt().toString()
                    else ""
                // The counter is mutated inside map, so results depend on map visiting the ranges
                // in list order.
                multiplier = multiplier.inc()
                LineChartView.YRange(label, value)
            }
    }

    override fun labelsAmountByViewWidth(period: Period) =
        when (period) {
            Period.HOURLY -> X_AXIS_LABELS_BY_SCREEN_HOURLY
            Period.DAILY -> X_AXIS_LABELS_BY_SCREEN_DAILY
            Period.MONTHLY -> X_AXIS_LABELS_BY_SCREEN_MONTHLY
            Period.YEARLY -> X_AXIS_LABELS_BY_SCREEN_YEARLY
        }

    override fun dataPointsAmount(period: Period, deviceType: DeviceType) =
        when (period) {
            // The Purple Air check comes first, so a Purple Air device gets 30 points even if it
            // is also outdoor. Other outdoor devices get 1 and indoor devices get 60.
            Period.HOURLY -> when {
                deviceType.isPurpleair -> PURPLE_AIR_DATA_POINTS_BY_LABEL_HOURLY
                deviceType.isOutdoor -> OUTDOOR_DATA_POINTS_BY_LABEL_DAILY
                else -> DATA_POINTS_BY_LABEL_HOURLY
            }
            Period.DAILY -> if (deviceType.isOutdoor) OUTDOOR_DATA_POINTS_BY_LABEL_DAILY else INDOOR_DATA_POINTS_BY_LABEL_DAILY
            Period.MONTHLY -> if (deviceType.isOutdoor) OUTDOOR_DATA_POINTS_BY_LABEL_MONTHLY else INDOOR_DATA_POINTS_BY_LABEL_MONTHLY
            Period.YEARLY -> DATA_POINTS_BY_LABEL_YEARLY
        }

    /**
     * HOURLY and DAILY share the same point-in-time pattern logic. YEARLY uses the English
     * month-year pattern for every language.
     */
    override fun formatDate(period: Period, date: Date, deviceType: DeviceType): String {
        val userLanguage = SupportedLocales.retrieveUserLanguage()
        val datePattern = when (period) {
            Period.HOURLY -> formatForHoursInDay(date, userLanguage)
            Period.DAILY -> formatForHoursInDay(date, userLanguage)
            Period.MONTHLY -> {
                if (userLanguage == SupportedLocales.Language.FR) FR_DATE_FORMAT_PERIOD_MONTH
                else EN_DATE_FORMAT_PERIOD_MONTH
            }
            Period.YEARLY -> EN_DATE_FORMAT_PERIOD_YEAR
        }

        return date.toFormatted(datePattern)
    }

    override fun formatDateForAccessibilityPageLoaded(
        selectedPeriod: Period,
        airQualityData: AirQualityData,
    ): String {
        val isFrench = SupportedLocales.retrieveUserLanguage() == SupportedLocales.Language.FR
        // Only HOURLY has a French variant; every other period uses the English pattern whatever
        // the language.
        val datePattern = when (selectedPeriod) {
            Period.HOURLY -> {
                if (isFrench) FR_PAGE_LOADED_DATE_FORMAT_PERIOD_HOUR
                else EN_PAGE_LOADED_DATE_FORMAT_PERIOD_HOUR
            }
            Period.DAILY -> EN_PAGE_LOADED_DATE_FORMAT_PERIOD_DAY
            Period.MONTHLY -> EN_PAGE_LOADED_DATE_FORMAT_PERIOD_MONTH
            Period.YEARLY -> EN_PAGE_LOADED_DATE_FORMAT_PERIOD_YEAR
        }

        return airQualityData.date.toFormatted(datePattern)
    }

    private fun formatForHoursInDay(date: Date, language: SupportedLocales.Language): String {
        // Converts the date in the system default zone only to read its minute for the English
        // choice; the French branch never uses it.
        val localDateTime = date.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()

        return when (language) {
            SupportedLocales.Language.FR -> getFrenchDataFormatForHoursInDay()
            else -> getDefaultDataFormatForHoursInDay(localDateTime)
        }
    }

    /**
     * The 24-hour setting always shows minutes. In 12-hour mode, minutes are dropped on the hour:
     * 14:00 gives "hh a", while 14:30 gives "hh:mm a".
     */
    private fun getDefaultDataFormatForHoursInDay(date: LocalDateTime): String = when {
        is24HoursFormat -> EN_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES_24
        date.minute == 0 -> EN_DATE_FORMAT_PERIOD_DAY_HOURS
        else -> EN_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES
    }

    private fun getFrenchDataFormatForHoursInDay(): String = when {
        is24HoursFormat -> FR_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES_24
        else -> FR_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES
    }
}
