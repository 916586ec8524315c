package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.AirQualityService
import com.obmetia.a3m_filtrete_android.data.mapper.AirQualityHistoricalDataMapper
import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.PageInfo
import com.obmetia.a3m_filtrete_android.data.model.enums.Period
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.GraphDeviceId
import io.reactivex.Single

/**
 * Initial batched request size for indoor monthly data.
 */
private const val INDOOR_MONTHLY_INITIAL_BATCH_SIZE = 4

/**
 * Number of retries for requests that are part of an initial batch.
 */
private const val INDOOR_MONTHLY_INITIAL_BATCH_REQUEST_RETRY_COUNT = 2L

/**
 * On a cache hit, loadPage sets cached = true on the object the cache returned. It does not make a
 * copy, so the flag stays on that stored object for later reads.
 */
class AirQualityHistoricalDataRepositoryImpl(
    private val service: AirQualityService,
    private val mapper: AirQualityHistoricalDataMapper,
    private val dataCache: AirQualityHistoricalDataCache
) : AirQualityHistoricalDataRepository {

    /**
     * Return whether there is any cached data for a specific device and period.
     */
    override fun hasCachedData(deviceId: GraphDeviceId, period: Period): Boolean =
        dataCache.containsData(deviceId, period)

    /**
     * Load the historical data for the provided page with special batch handling for indoor monthly.
     */
    override fun loadPage(pageInfo: PageInfo): Single<AirQualityHistoricalData> =
        dataCache.loadData(pageInfo)?.let { Single.just(it.apply { isCached = true }) }
            ?: callRemoteData(pageInfo)

    /**
     * Re-fetch the historical data for the provided page remotely.
     */
    override fun loadPageRemotely(pageInfo: PageInfo, clearCache: Boolean): Single<AirQualityHistoricalData> =
        callRemoteData(pageInfo, clearCache)

    /**
     * Clears the cached data loaded for a specific page.
     */
    override fun clearCache(pageInfo: PageInfo) {
        dataCache.remove(pageInfo)
    }

    /**
     * Clears the cached data for a specific device and period.
     */
    override fun clearCache(graphDeviceId: GraphDeviceId, period: Period) {
        dataCache.remove(graphDeviceId, period)
    }

    /**
     * Clears the whole historical data cache.
     */
    override fun clearCache() {
        dataCache.clear()
    }

    /**
     * Call the service to load the data remotely.
     */
    private fun callRemoteData(pageInfo: PageInfo, clearCache: Boolean = false): Single<AirQualityHistoricalData> {
        val getAirQualityHistoricalDataCall =
            if (pageInfo.period == Period.MONTHLY && pageInfo.graphDevice.deviceType.isIndoor) {
                batchIndoorMonthlyGetAirQualityHistoricalDataCalls(pageInfo)
            } else {
                getAirQualityHistoricalDataSingle(pageInfo)
            }

        // Nothing is cleared or stored unless the call succeeds, so a failed refresh leaves the
        // existing pages in place.
        return getAirQualityHistoricalDataCall
            .doOnSuccess { data ->
                if (clearCache) clearCache()
                // This is stored after the optional full clear, so the fresh page survives it.
                // Batched indoor monthly data is kept under the single page key.
                dataCache.updateData(pageInfo.key, data)
            }
    }

    /**
     * Batches one service call per month for indoor monthly pages and merges their results.
     */
    private fun batchIndoorMonthlyGetAirQualityHistoricalDataCalls(pageInfo: PageInfo): Single<AirQualityHistoricalData> {
        val requests = mutableListOf<Single<AirQualityHistoricalData>>()
            .apply {
                // The batch covers the page's month and the three before it: for a page in May, i
                // = 0..3 fetches May, April, March and February. Each request is retried up to two
                // times on error.
                repeat(INDOOR_MONTHLY_INITIAL_BATCH_SIZE) { i ->
                    add(
                        getAirQualityHistoricalDataSingle(pageInfo.copy(localDateTime = pageInfo.localDateTime.minusMonths(i.toLong())))
                            .retry(INDOOR_MONTHLY_INITIAL_BATCH_REQUEST_RETRY_COUNT)
                    )
                }
            }
        // zip fails if any request still fails after its retries, so a partial batch is never
        // cached. Responses are ordered by the date of their first point, and an empty list has a
        // null key that sorts first. The list always holds four responses, so reduce never sees an
        // empty list. The merged result keeps the non-list fields of the first response after
        // sorting.
        return Single.zip(requests) { responses ->
            responses
                .map { it as AirQualityHistoricalData }
                .sortedBy { it.dataList.firstOrNull()?.date?.time } // sort from older to most recent
                .reduce(::appendDataList)
        }
    }

    /**
     * Converts the service response into an [AirQualityHistoricalData] with the corresponding period timestamp.
     */
    private fun getAirQualityHistoricalDataSingle(pageInfo: PageInfo): Single<AirQualityHistoricalData> =
        service.getAirQualityHistoricalData(
            deviceType = pageInfo.graphDevice.deviceType.name,
            deviceId = (pageInfo.graphDevice.id as? GraphDeviceId.Id)?.id,
            latitude = (pageInfo.graphDevice.id as? GraphDeviceId.Coordinates)?.latitude,
            longitude = (pageInfo.graphDevice.id as? GraphDeviceId.Coordinates)?.longitude,
            null,
            period = pageInfo.period.toApiPeriod(isOutdoor = pageInfo.graphDevice.deviceType.isOutdoor),
            timestamp = pageInfo.formattedDate
        )
            .map {
                // The mapper gets each request's own date, so the shifted months in a batch are
                // mapped with their own dates.
                mapper.map(pageInfo.localDateTime to it)
            }

    /**
     * Appends list items from sequential pages (such as the batched requests made for Indoor Monthly graphs).
     */
    private fun appendDataList(head: AirQualityHistoricalData, tail: AirQualityHistoricalData) =
        head.copy(dataList = head.dataList + tail.dataList)
}
