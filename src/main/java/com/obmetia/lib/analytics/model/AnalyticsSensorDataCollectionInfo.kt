/*
 * Holds one record of sensor data collection for a filter: average duration and sample count,
 * sent, received, connect and disconnect counts, two event timestamps, and HTTP status codes kept
 * both as a counter map and as a pair list.
 */
package com.obmetia.lib.analytics.model

data class AnalyticsSensorDataCollectionInfo(
    val filterId: String,
    val dataCollectionAverageDurationInSeconds: Int,
    val dataSampleAverageCount: Int,
    val dataSentCount: Int,
    val dataReceivedCount: Int,
    val connectCount: Int,
    val disconnectCount: Int,
    val httpStatusCodeCounterMap: HashMap<String, Int>,
    val lastEventTimestamp: Long,
    val currentEventTimestamp: Long,
    val httpStatusCodeList: List<Pair<String, Int>>
)
