/*
 * Collects per-filter sensor collection counters and timing lists, then toAnalytics flattens them
 * into an analytics record, reducing the duration and sample lists to truncated integer averages.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.lib.analytics.model.AnalyticsSensorDataCollectionInfo
import java.util.Date

/**
 * Both timestamps default to the construction time in epoch milliseconds, and copy() keeps
 * references to the same lists and map.
 */
data class SensorDataCollectionInfo(
    val filterId : String,
    var dataCollectionDurations: ArrayList<Long> = ArrayList(),
    var dataSamplesCount: ArrayList<Long> = ArrayList(),
    var dataSentCount: Int = 0,
    var dataReceivedCount: Int = 0,
    var connectCount: Int = 0,
    var disconnectCount: Int = 0,
    var httpStatusCodeCounterMap: HashMap<String, Int> = hashMapOf(),
    var lastEventTimestamp: Long = Date().time,
    var currentEventTimestamp: Long = Date().time
) {

    data class HttpCodeCounter (
        val code: String,
        val count : Int
    )

    /**
     * An empty list averages to NaN, which toInt turns into 0; [3, 4] averages 3.5 and truncates
     * to 3.
     */
    val dataCollectionAverageDurationInSeconds: Int
        get() = dataCollectionDurations.average().toInt()

    val dataSampleAverageCount: Int
        get() = dataSamplesCount.average().toInt()

    val httpStatusCodeList: List<HttpCodeCounter>
        get() = httpStatusCodeCounterMap.map { HttpCodeCounter(it.key, it.value) }

    /**
     * The status counts are passed twice: as the map itself and as code-count pairs built from it,
     * in the map's iteration order.
     */
    fun toAnalytics(): AnalyticsSensorDataCollectionInfo{
        return AnalyticsSensorDataCollectionInfo(
            filterId,
            dataCollectionAverageDurationInSeconds,
            dataSampleAverageCount,
            dataSentCount,
            dataReceivedCount,
            connectCount,
            disconnectCount,
            httpStatusCodeCounterMap,
            lastEventTimestamp,
            currentEventTimestamp,
            httpStatusCodeList.map { Pair(it.code, it.count) }
        )
    }
}
