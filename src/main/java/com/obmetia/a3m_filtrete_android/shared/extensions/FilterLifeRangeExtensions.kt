package com.obmetia.a3m_filtrete_android.shared.extensions

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange

/**
 * Finds the appropriate range for the [remaining] days passed.  The appropriate range is the one with the greatest
 * [FilterLifeRange.minValue] that is less than or equal to [remaining] (negative values count as 0), or null if no
 * range qualifies.
 *
 * @param remaining The number of remaining days for which to find a range.
 */
fun List<FilterLifeRange>.rangeFor(remaining: Int): FilterLifeRange? {
    // Negative remaining is clamped to 0. With minValues 0, 30 and 60, remaining 45 picks 30 and
    // -5 picks 0. An empty list gives null.
    return this
        .filter { it.minValue <= remaining.coerceAtLeast(0) }
        .maxByOrNull { it.minValue }
}
