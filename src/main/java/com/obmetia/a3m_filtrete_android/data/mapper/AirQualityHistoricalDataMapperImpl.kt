package com.obmetia.a3m_filtrete_android.data.mapper

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.data.model.AirQualityData
import com.obmetia.a3m_filtrete_android.data.model.AirQualityDataPoint
import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.data.model.network.AirQualityDataResponse
import com.obmetia.a3m_filtrete_android.data.model.network.AirQualityHistoricalDataResponse
import com.obmetia.a3m_filtrete_android.shared.extensions.toDate
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatted
import com.obmetia.a3m_filtrete_android.shared.extensions.toLocalDateTime
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.utils.extensions.toDate
import com.obmetia.lib.utils.extensions.toDefaultUpperCase
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import java.time.LocalDateTime
import java.time.Month
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import kotlin.Pair

/**
 * Each minute step divides this evenly: 60/2 gives 30 points per hour, and 60/60 gives one.
 */
private const val MAX_MINUTE_VALUE = 60
private const val PURPLEAIR_MINUTE_STEP = 2L
private const val OUTDOOR_MINUTE_STEP = 60L
private const val DEFAULT_MINUTE_STEP = 1L

private const val DEFAULT_MONTH_STEP = 1L
private const val DEFAULT_DAY_STEP = 1L

class AirQualityHistoricalDataMapperImpl(private val context: Context, private val dashboardResponseCache: DashboardResponseCache) :
    AirQualityHistoricalDataMapper {
    private var mostRecentDate: LocalDateTime? = null
    private var isOutdoorDevice: Boolean = false
    private var isPurpleair: Boolean = false

    override fun map(rawData: Pair<LocalDateTime, AirQualityHistoricalDataResponse>): AirQualityHistoricalData {
        val now = rawData.first
        val data = rawData.second
        mostRecentDate = null
        isOutdoorDevice = data.isForOutdoor()
        isPurpleair = if (!isOutdoorDevice) {
            dashboardResponseCache.get()?.indoorDeviceList?.find {
                it.deviceId == data.deviceId
            }?.isPurpleAir ?: false
        } else {
            false
        }
        val requestedPeriod = Period.fromString(data.period.toDefaultUpperCase())

        val airQualityDataList = if (requestedPeriod == Period.MONTHLY || (!isOutdoorDevice && requestedPeriod == Period.DAILY)) {
            val dataList = sliceThenCreateAirQualityDataList(data, requestedPeriod)
            dataList.ifEmpty { createAirQualityDataList(data.data, requestedPeriod, now) }
        } else {
            createAirQualityDataList(data.data, requestedPeriod, now)
        }
        return AirQualityHistoricalData(period = requestedPeriod, dataList = airQualityDataList)
    }

    private fun sliceThenCreateAirQualityDataList(dataResponse: AirQualityHistoricalDataResponse, requestedPeriod: Period): List<AirQualityData> {
        val localDateIndex = dataResponse.data.channels.indexOf(TIMESTAMP_KEY)
        val chronoUnit = if (requestedPeriod == Period.DAILY) ChronoUnit.DAYS else ChronoUnit.MONTHS
        val dataRespondForPeriod = aggregateBy(dataResponse.data.dataList.asSequence(), chronoUnit, localDateIndex)
        val dataResponses = dataRespondForPeriod.map { dataResponse.data.copy(dataList = it) }
        val dataResponsesWithPeriod = dataResponses.map { dataResponse.copy(data = it) }
        val airQualityDataList = dataResponsesWithPeriod.map {
            val date = getLocalDate(it.data.dataList.first(), localDateIndex).truncatedTo(ChronoUnit.DAYS)
            createAirQualityDataList(data = it.data, requestedPeriod = requestedPeriod, now = date)
        }
        return if (airQualityDataList.isEmpty()) emptyList() else airQualityDataList.reduce { acc, list -> acc + list }
    }

    // Groups consecutive rows that share the same day (or month) as the first row of the current group.
    private fun aggregateBy(sequence: Sequence<JsonArray>, chronoUnit: ChronoUnit, localDateIndex: Int): MutableList<MutableList<JsonArray>> {
        val aggregatedList = mutableListOf<MutableList<JsonArray>>()
        sequence.forEach { element ->
            val comparisonPoint = getLocalDate(element, localDateIndex)
            val groupedLastOrNull = aggregatedList.lastOrNull()
            val aggregatedListElement = groupedLastOrNull?.firstOrNull()
            val aggregatedDate = if (groupedLastOrNull != null && aggregatedListElement != null)
                getLocalDate(aggregatedListElement, localDateIndex)
            else null
            when (chronoUnit) {
                ChronoUnit.DAYS -> {
                    if (aggregatedDate != null && aggregatedDate.dayOfMonth == comparisonPoint.dayOfMonth) {
                        aggregatedList.last().add(element)
                    } else {
                        aggregatedList.add(mutableListOf(element))
                    }
                }
                ChronoUnit.MONTHS -> {
                    if (aggregatedDate != null && aggregatedDate.monthValue == comparisonPoint.monthValue) {
                        aggregatedList.last().add(element)
                    } else {
                        aggregatedList.add(mutableListOf(element))
                    }
                }
                else -> TODO()
            }
        }
        return aggregatedList
    }

    private fun getLocalDate(it: JsonArray, localDateIndex: Int): LocalDateTime =
        (it.toStringOrNull(localDateIndex)?.toDate(DATE_FORMAT) ?: Date()).toLocalDateTime()

    private fun createAirQualityDataList(data: AirQualityDataResponse, requestedPeriod: Period, now: LocalDateTime): List<AirQualityData> {
        val airQualityData = data.toAirQualityDataPointMap(requestedPeriod)
        return airQualityData.toFilledAirQualityDataList(requestedPeriod, now)
    }

    private fun getDataAggregationPeriod() =
        if (isOutdoorDevice)
            DataAggregationPeriods.OUTDOOR
        else if (isPurpleair)
            DataAggregationPeriods.PURPLEAIR
        else
            DataAggregationPeriods.DEFAULT

    private fun AirQualityDataResponse.toAirQualityDataPointMap(requestedPeriod: Period): Map<Int, AirQualityDataPoint> {
        val localDateIndex = channels.indexOf(TIMESTAMP_KEY)
        val aqiIndex = channels.indexOf(AIR_QUALITY_INDEX_KEY)
        val pm25Index = channels.indexOf(PM_TWO_POINT_FIVE_KEY)
        val pm1Index = channels.indexOf(PM_ONE_KEY)
        val pm10Index = channels.indexOf(PM_TEN_KEY)
        val temperatureIndex = channels.indexOf(TEMPERATURE_KEY)
        val humidityIndex = channels.indexOf(HUMIDITY_KEY)
        return dataList.associate {
            val localDate = (it.toStringOrNull(localDateIndex)?.toDate(DATE_FORMAT) ?: Date()).toLocalDateTime()
            mostRecentDate = localDate
            val index = calculateIndex(requestedPeriod, localDate)

            index to AirQualityDataPoint(
                airQualityIndexValue = it.toInt(aqiIndex),
                pmTwoPointFiveValue = it.toInt(pm25Index),
                pmOneValue = it.toInt(pm1Index),
                pmTenValue = it.toInt(pm10Index),
                temperatureInCelsius = it.toDouble(temperatureIndex),
                humidityValue = it.toDouble(humidityIndex)
            )
        }
    }

    private fun JsonArray.toStringOrNull(index: Int): String? = getOrNull(index)?.asString

    private fun JsonArray.toInt(index: Int): Int = getOrNull(index)?.asInt ?: 0

    private fun JsonArray.toDouble(index: Int): Double = getOrNull(index)?.asDouble ?: 0.0

    private fun JsonArray.getOrNull(index: Int): JsonElement? = if (index in 0 until size()) get(index) else null

    private fun Map<Int, AirQualityDataPoint>.toFilledAirQualityDataList(
        requestedPeriod: Period,
        now: LocalDateTime
    ): List<AirQualityData> {
        val dataAggregationPeriods = getDataAggregationPeriod()
        var currentDate = minPeriod(now, requestedPeriod)
        val mostRecentDate = this@AirQualityHistoricalDataMapperImpl.mostRecentDate
        val maxPeriod = if (requestedPeriod == Period.HOURLY && mostRecentDate != null && now.isCurrentDate()) mostRecentDate else maxPeriod(now, requestedPeriod)
        val maxIndex = calculateIndex(requestedPeriod, maxPeriod)
        val labelsInterval = toLabelsInterval(requestedPeriod)
        return (0..maxIndex step dataAggregationPeriods.stepFor(requestedPeriod).toInt()).map { index ->
            val label = if (index % labelsInterval == 0) createLabel(requestedPeriod, currentDate) else null
            AirQualityData(currentDate.toDate(), label, get(index)).also {
                currentDate = currentDate.increment(requestedPeriod, dataAggregationPeriods.stepFor(requestedPeriod))
            }
        }
    }

    private fun LocalDateTime.isCurrentDate(): Boolean {
        val now = LocalDateTime.now()
        return this.year == now.year && this.month == now.month && this.dayOfMonth == now.dayOfMonth
    }

    private fun calculateIndex(requestedPeriod: Period, comparisonPoint: LocalDateTime): Int {
        return when (requestedPeriod) {
            Period.HOURLY -> comparisonPoint.hour * MAX_MINUTE_VALUE + comparisonPoint.minute
            Period.DAILY -> comparisonPoint.hour
            Period.MONTHLY -> comparisonPoint.dayOfMonth - 1
            Period.YEARLY -> comparisonPoint.monthValue - 1
        }
    }

    private fun createLabel(requestedPeriod: Period, currentDate: LocalDateTime) =
        if (requestedPeriod != Period.HOURLY || (requestedPeriod == Period.HOURLY && currentDate.minute == 0)) {
            extractFormattedLabel(
                date = currentDate,
                requestedPeriod = requestedPeriod,
                is24Format = DateFormat.is24HourFormat(context),
                resources = context.resources
            )
        } else {
            null
        }

    private fun toLabelsInterval(requestedPeriod: Period) = when (requestedPeriod) {
        Period.HOURLY -> LABELS_INTERVAL_HOURLY
        Period.DAILY -> LABELS_INTERVAL_DAILY
        Period.MONTHLY -> LABELS_INTERVAL_MONTHLY
        Period.YEARLY -> LABELS_INTERVAL_YEARLY
    }

    private fun minPeriod(date: LocalDateTime, requestedPeriod: Period): LocalDateTime {
        val copy = LocalDateTime.from(date).withHour(0).withMinute(0).withSecond(0)
        return when (requestedPeriod) {
            Period.MONTHLY -> copy.withDayOfMonth(1)
            Period.YEARLY -> copy.withMonth(1).withDayOfMonth(1)
            else -> copy
        }
    }

    private fun maxPeriod(date: LocalDateTime, requestedPeriod: Period): LocalDateTime {
        val minPeriod = minPeriod(date, requestedPeriod).minusSeconds(1)
        return when (requestedPeriod) {
            Period.HOURLY -> minPeriod.plusDays(1)
            Period.DAILY -> minPeriod.plusDays(1)
            Period.MONTHLY -> minPeriod.plusMonths(1)
            Period.YEARLY -> minPeriod.plusYears(1)
        }.let { if (it.isAfter(LocalDateTime.now())) LocalDateTime.now() else it }
    }

    private fun LocalDateTime.increment(requestedPeriod: Period, delta: Long): LocalDateTime = when (requestedPeriod) {
        Period.HOURLY -> plusMinutes(delta)
        Period.DAILY -> plusHours(delta)
        Period.MONTHLY -> plusDays(delta)
        Period.YEARLY -> plusMonths(delta)
    }

    private fun extractFormattedLabel(date: LocalDateTime, requestedPeriod: Period, is24Format: Boolean, resources: Resources) = when (requestedPeriod) {
        Period.HOURLY -> date.toDate().toFormatted(if (is24Format) "H" else "h a")
        Period.DAILY -> extractDailyLabel(date, resources)
        Period.MONTHLY -> extractMonthlyLabel(date, resources)
        Period.YEARLY -> date.toDate().toFormatted("MMM")
    }

    private fun extractDailyLabel(date: LocalDateTime, resources: Resources) = when {
        isOutdoorDevice -> date.toMonthLabel(resources)
        date.dayOfMonth % 2 == 1 && date.hour == 0 -> date.toMonthLabel(resources)
        else -> null
    }

    private fun extractMonthlyLabel(date: LocalDateTime, resources: Resources) = when {
        isOutdoorDevice -> when (date.month) {
            Month.FEBRUARY -> (date.dayOfMonth % DAYS_LABELED_ON_OUTDOOR_MONTHLY == 0 && date.dayOfMonth != date.month.minLength()) || date.dayOfMonth == 1
            else -> (date.dayOfMonth % DAYS_LABELED_ON_OUTDOOR_MONTHLY == 0 || date.dayOfMonth == 1)
        }.let {
            when {
                it -> date.toMonthLabel(resources)
                else -> null
            }
        }
        date.dayOfMonth == 1 -> date.toDate().toFormatted("MMM")
        else -> null
    }

    private fun LocalDateTime.toMonthLabel(resources: Resources): String {
        val locale = Locale.getDefault()
        val isFrenchLocale = locale.language == SupportedLocales.Language.FR.code
        return if (isFrenchLocale) {
            if (dayOfMonth == 1) {
                val day1Suffix = resources.getString(R.string.day_suffix_one)
                "$day1Suffix ${DateFormat.format("MMM", this.toDate())}"
            } else {
                "${DateFormat.format("d", this.toDate())}"
            }
        } else {
            val dayPattern = if (dayOfMonth == 1) "MMM d" else "d"
            val formattedDay = "${DateFormat.format(dayPattern, this.toDate())}"
            val daySuffix = when (dayOfMonth) {
                1, 21, 31 -> resources.getString(R.string.day_suffix_one)
                2, 22 -> resources.getString(R.string.day_suffix_two)
                3, 23 -> resources.getString(R.string.day_suffix_three)
                else -> resources.getString(R.string.day_suffix_generic)
            }
            formattedDay + daySuffix
        }
    }

    private enum class DataAggregationPeriods(private val dayHours: Long, private val days: Long, private val months: Long, private val years: Long) {
        DEFAULT(1L, DEFAULT_MINUTE_STEP, DEFAULT_DAY_STEP, DEFAULT_MONTH_STEP),
        PURPLEAIR(1L, PURPLEAIR_MINUTE_STEP, DEFAULT_DAY_STEP, DEFAULT_MONTH_STEP),
        OUTDOOR(1L, OUTDOOR_MINUTE_STEP, DEFAULT_DAY_STEP, DEFAULT_MONTH_STEP);

        fun stepFor(period: Period) = when (period) {
            Period.HOURLY -> days
            Period.DAILY -> dayHours
            Period.MONTHLY -> months
            Period.YEARLY -> years
        }
    }
}
