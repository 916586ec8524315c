package com.obmetia.a3m_filtrete_android.data.mapper

import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.network.AirQualityHistoricalDataResponse
import java.time.LocalDateTime

/**
 * The LocalDateTime and the network response reach the mapper together as one Pair.
 */
interface AirQualityHistoricalDataMapper :
    ModelMapper<Pair<LocalDateTime, AirQualityHistoricalDataResponse>, AirQualityHistoricalData>
