/*
 * Holds the shared tuning values and date patterns for the air quality chart, and the contract a
 * chart uses to get them. The constants give how many x-axis labels fit on screen and how many
 * data points fall under each label, split by period and device kind. They also give English and
 * French date patterns for point dates and for the page-loaded accessibility announcement.
 * GraphDataProviderImpl is the implementation that maps periods, device types and user language
 * onto these constants.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.model.AirQualityData
import com.obmetia.a3m_filtrete_android.data.model.RangeInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.magiccharts.chart.LineChartView
import java.util.Date

/**
 * Every period currently shows 4 labels per screen width.
 */
internal const val X_AXIS_LABELS_BY_SCREEN_HOURLY = 4
internal const val X_AXIS_LABELS_BY_SCREEN_DAILY = 4
internal const val X_AXIS_LABELS_BY_SCREEN_MONTHLY = 4
internal const val X_AXIS_LABELS_BY_SCREEN_YEARLY = 4
/**
 * In GraphDataProviderImpl this value is also used for outdoor devices in the HOURLY period.
 */
internal const val OUTDOOR_DATA_POINTS_BY_LABEL_DAILY = 1
internal const val INDOOR_DATA_POINTS_BY_LABEL_DAILY = 48
internal const val OUTDOOR_DATA_POINTS_BY_LABEL_MONTHLY = 7
internal const val INDOOR_DATA_POINTS_BY_LABEL_MONTHLY = 30
internal const val DATA_POINTS_BY_LABEL_HOURLY = 60
/**
 * Takes precedence over every other hourly value when the device type is Purple Air.
 */
internal const val PURPLE_AIR_DATA_POINTS_BY_LABEL_HOURLY = 30
internal const val DATA_POINTS_BY_LABEL_YEARLY = 1

/**
 * hh with a gives a 12-hour clock with AM/PM, while HH is 24-hour; 'at' is quoted so it prints as
 * literal text.
 */
internal const val EN_DATE_FORMAT_PERIOD_DAY_HOURS = "MMMM d, yyyy 'at' hh a"
internal const val EN_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES = "MMMM d, yyyy 'at' hh:mm a"
internal const val EN_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES_24 = "MMMM d, yyyy 'at' HH:mm"
internal const val EN_DATE_FORMAT_PERIOD_MONTH = "MMMM d, yyyy"
internal const val EN_DATE_FORMAT_PERIOD_YEAR = "MMMM yyyy"

internal const val FR_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES = "d MMMM yyyy à hh:mm a"
internal const val FR_DATE_FORMAT_PERIOD_DAY_HOURS_MINUTES_24 = "d MMMM yyyy à HH:mm"
internal const val FR_DATE_FORMAT_PERIOD_MONTH = "d MMMM yyyy"

internal const val EN_PAGE_LOADED_DATE_FORMAT_PERIOD_HOUR = "MMMM d, yyyy"
/**
 * The DAY and MONTH page-loaded patterns are identical, so both periods announce only the month
 * and year.
 */
internal const val EN_PAGE_LOADED_DATE_FORMAT_PERIOD_DAY = "MMMM yyyy"
internal const val EN_PAGE_LOADED_DATE_FORMAT_PERIOD_MONTH = "MMMM yyyy"
internal const val EN_PAGE_LOADED_DATE_FORMAT_PERIOD_YEAR = "yyyy"
internal const val FR_PAGE_LOADED_DATE_FORMAT_PERIOD_HOUR = "d MMMM yyyy"

/**
 * Turns range metadata, periods and device types into the ranges, counts and date strings a line
 * chart needs.
 */
interface GraphDataProvider {
    /**
     * Returns null when no range info is available, so callers must handle a missing band list.
     */
    fun generateChartRanges(rangeInfo: RangeInfo?): List<LineChartView.ChartRange>?

    fun generateYRanges(chartRanges: List<LineChartView.ChartRange>): List<LineChartView.YRange>

    /**
     * Number of x-axis labels that fit across the view for the given period.
     */
    fun labelsAmountByViewWidth(period: Period): Int

    /**
     * Number of data points plotted under each x-axis label.
     */
    fun dataPointsAmount(period: Period, deviceType: DeviceType): Int

    fun formatDate(period: Period, date: Date, deviceType: DeviceType): String

    /**
     * Builds the date text announced once the chart page has loaded.
     */
    fun formatDateForAccessibilityPageLoaded(
        selectedPeriod: Period,
        airQualityData: AirQualityData,
    ): String
}
