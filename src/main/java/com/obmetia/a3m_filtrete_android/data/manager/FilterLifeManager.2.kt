package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Smart-filter lookups take a percentage; barcode lookups take total and remaining days.
 */
interface FilterLifeManager {

    fun getSmartFilterLifeRangeList(filterPercentage: Int): Single<List<FilterLifeRange>>
    fun getSmartFilterLifeRange(filterPercentage: Int): Single<FilterLifeRange?>
    fun getFilterLifeRangeList(totalDays: Int): Maybe<List<FilterLifeRange>>
    fun getFilterLifeRange(totalDays: Int, remainingDays: Int): Maybe<FilterLifeRange?>
}

private const val PERCENTAGE_MAX = 100
