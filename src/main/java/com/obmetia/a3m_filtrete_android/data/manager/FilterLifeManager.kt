package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Day-based lookups return Maybe and may complete without any range, while percentage-based Smart
 * Filter lookups return Single and must either emit a range or fail.
 * Smart-filter lookups take a percentage; barcode lookups take total and remaining days.
 */
interface FilterLifeManager {
    /**
     * Get the filter life mapped to a range.
     * @param totalDays total lifetime in days.
     * @param remainingDays remaining lifetime of the filter in days.
     * @return the matching range
     * */
    fun getFilterLifeRange(totalDays: Int, remainingDays: Int): Maybe<FilterLifeRange?>

    /**
     * Get a list of filter life ranges.
     * @param totalDays total lifetime of the filter in days.
     * @return the list of ranges
     * */
    fun getFilterLifeRangeList(totalDays: Int): Maybe<List<FilterLifeRange>>

    /**
     * Get the filter life range for Smart Filters.
     * @param filterPercentage filter life in percentage.
     * @return the matching range
     * */
    fun getSmartFilterLifeRange(filterPercentage: Int): Single<FilterLifeRange?>

    /**
     * Get a list of smart filter life ranges.
     * @param filterPercentage filter life in percentage.
     * @return the list of ranges
     * */
    fun getSmartFilterLifeRangeList(filterPercentage: Int): Single<List<FilterLifeRange>>
}

internal const val PERCENTAGE_MAX = 100
