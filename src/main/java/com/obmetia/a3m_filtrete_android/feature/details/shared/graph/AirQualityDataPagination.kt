/*
 * Declares backward paging over a device's historical air quality data by period, with each page
 * returned as an RxJava Single. Implementations expect defineDevice and defineLastPage before any
 * load. loadLastPage returns to the newest page, and loadPreviousPage steps one period unit
 * further back.
 */
package com.obmetia.a3m_filtrete_android.feature.details.shared.graph

import com.obmetia.a3m_filtrete_android.data.model.AirQualityHistoricalData
import com.obmetia.a3m_filtrete_android.data.model.GraphRetentionPolicy
import com.obmetia.a3m_filtrete_android.data.model.enums.Period

import io.reactivex.Single

import java.util.Date

interface AirQualityDataPagination {

    val pageIndex: Int
    val canLoadMorePages: Boolean

    val isLoading: Boolean
    val selectedPeriod: Period

    fun defineLastPage(currentDate: Date)

    fun loadLastPage(
        period: Period,
        updateLastPageDate: Boolean = false,
        forceLoadRemote: Boolean = false
    ): Single<AirQualityHistoricalData>

    fun loadLastPage(): Single<AirQualityHistoricalData>

    fun loadPreviousPage(): Single<AirQualityHistoricalData>

    fun defineDevice(graphDevice: GraphDevice, graphRetentionPolicy: GraphRetentionPolicy?)

    fun isPeriodEmpty(currentPeriod: Period): Boolean

    fun resetPagination()

    fun clearCache(period: Period? = null)


    /**
     * AirQualityDataPaginationImpl emits this from loadPreviousPage when canLoadMorePages is
     * false, before it changes any page state.
     */
    class DataLimitReachedException() : RuntimeException("No data available for the requested page")
}
