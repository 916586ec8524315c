/*
 * Declares shared key names, a timestamp pattern and label-spacing constants, plus the mapper
 * contract that turns a LocalDateTime paired with a historical air-quality response into
 * AirQualityHistoricalData.
 */
package com.obmetia.a3m_filtrete_android.data.mapper

import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.network.AirQualityHistoricalDataResponse
import java.time.LocalDateTime

internal const val TIMESTAMP_KEY = "localTimestamp"
internal const val AIR_QUALITY_INDEX_KEY = "AQI"
internal const val TEMPERATURE_KEY = "temperature"
internal const val PM_TWO_POINT_FIVE_KEY = "PM2_5"
internal const val PM_TEN_KEY = "PM10"
internal const val PM_ONE_KEY = "PM1"
internal const val HUMIDITY_KEY = "humidity"
/**
 * The pattern matches a 24-hour local timestamp with a literal T separator and whole seconds, with
 * no zone offset or fractional part.
 */
internal const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

internal const val LABELS_INTERVAL_MONTHLY = 1
internal const val LABELS_INTERVAL_HOURLY = 1
internal const val LABELS_INTERVAL_DAILY = 1
internal const val LABELS_INTERVAL_YEARLY = 1
internal const val DAYS_LABELED_ON_OUTDOOR_MONTHLY = 7

interface AirQualityHistoricalDataMapper :
    ModelMapper<Pair<LocalDateTime, AirQualityHistoricalDataResponse>, AirQualityHistoricalData>
