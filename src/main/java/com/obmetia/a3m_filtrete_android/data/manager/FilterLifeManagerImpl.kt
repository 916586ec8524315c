/*
 * Resolves filter-life ranges from data the repository loads locally. Smart-filter ranges are
 * picked by a percentage clamped to 0..PERCENTAGE_MAX. Barcode-filter ranges sit in a map keyed by
 * total days: the requested total first snaps to the nearest key, then the list under that key is
 * searched with the remaining days. Each lookup reloads the data, and a barcode lookup with no
 * match ends as an empty Maybe.
 */
package com.obmetia.a3m_filtrete_android.data.manager

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.data.repository.FilterLifeRepository
import com.obmetia.a3m_filtrete_android.shared.extensions.rangeFor

import io.reactivex.Maybe
import io.reactivex.Single

import kotlin.math.abs

class FilterLifeManagerImpl(
    private val filterLifeRepository: FilterLifeRepository
) : FilterLifeManager {

    override fun getSmartFilterLifeRangeList(filterPercentage: Int): Single<List<FilterLifeRange>> {
        return filterLifeRepository.loadFilterLifeRangeLocally()
            .map { it.smartFilterRanges }
    }

    override fun getSmartFilterLifeRange(filterPercentage: Int): Single<FilterLifeRange?> {
        // Clamping means out-of-range input is looked up at an end instead, so -5 is looked up as
        // 0.
        val coercePercentage = filterPercentage.coerceIn(0, PERCENTAGE_MAX)

        return filterLifeRepository.loadFilterLifeRangeLocally()
            .map { it.smartFilterRanges.rangeFor(coercePercentage) }
    }

    override fun getFilterLifeRangeList(totalDays: Int): Maybe<List<FilterLifeRange>> {
        // The Single becomes a Maybe at the filter. An empty map yields key -1 and completes
        // empty; otherwise the list stored under the snapped key is emitted.
        return filterLifeRepository
            .loadFilterLifeRangeLocally()
            .map { it.barcodeFilterRanges.withClosestKey(totalDays) }
            .filter { (list, key) -> list.isNotEmpty() && key >= 0 }
            .map { (map, key) -> map[key] }
    }

    override fun getFilterLifeRange(totalDays: Int, remainingDays: Int): Maybe<FilterLifeRange?> {
        return getFilterLifeRangeList(totalDays)
            .flatMap {
                val range = it.rangeFor(remainingDays)
                // Rx cannot emit null, so remaining days that match no range become an empty
                // Maybe.
                if (range == null) Maybe.empty() else Maybe.just(range)
            }
    }

    // Pairs the map with the requested key if present, otherwise with the closest existing key (-1 when empty)
    private fun HashMap<Int, List<FilterLifeRange>>.withClosestKey(targetTotalDays: Int): Pair<HashMap<Int, List<FilterLifeRange>>, Int> {
        val tot: Int = if (this[targetTotalDays] == null) {
            // Keys are walked in ascending order, and a later key replaces the current pick only
            // when it is strictly closer. Ties therefore go to the smaller key: with keys 30 and
            // 90, a target of 60 gives 30 and a target of 100 gives 90.
            val lastTot = this.keys.sorted().fold(null as Int?) { acc: Int?, cur: Int ->
                when {
                    (acc == null || abs(targetTotalDays - cur) < abs(targetTotalDays - acc)) -> cur
                    else -> acc
                }
            }
            lastTot ?: -1
        } else {
            targetTotalDays
        }

        return Pair(this, tot)
    }
}
