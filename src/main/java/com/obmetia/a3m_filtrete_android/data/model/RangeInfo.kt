package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmList
import io.realm.RealmObject
import kotlin.ranges.coerceAtLeast

open class RangeInfo(
	var measureUnit: String = "",
	var measureRanges: RealmList<MeasureRange> = RealmList(),
	override var timestamp: Long = 0,
	var rangeImage: RangeImage? = null
) : RealmObject(), Timestamped {
	// Picks the range with the highest minimum that does not exceed the (non-negative) value.
	fun fittingRangeFor(value: Int): MeasureRange? {
		// Negative values count as 0, and an empty or unmatched list gives null. With minimums 0,
		// 50 and 100, a value of 75 picks 50.
		return measureRanges.filter { it.minValue <= value.coerceAtLeast(0) }
			.maxByOrNull { it.minValue }
	}
}
