/*
 * Classifies a filter's remaining life into four levels, each holding text, color and message
 * resource ids. The timer path converts counts to a percentage first.
 */
package com.obmetia.a3m_filtrete_android.model

import com.obmetia.a3m_filtrete_android.R

enum class FilterQuality(
    val textResId: Int,
    val colorResId: Int,
    val filterLifeResId: Int
) {
    NEW(R.string.filter_percentage_new, R.color.air_quality_very_good, R.string.filter_life_msg_new),
    GOOD(R.string.filter_percentage_good, R.color.air_quality_good, R.string.filter_life_msg_good),
    POOR(R.string.filter_percentage_poor, R.color.air_quality_poor, R.string.filter_life_msg_poor),
    REPLACE(R.string.filter_percentage_replace, R.color.air_quality_very_poor, R.string.filter_life_msg_replace);

    companion object {

        fun calculateFilterTimerQuality(currentValue: Int, totalValue: Int): FilterQuality {
            // Integer division truncates: 45 of 60 gives 4500/60 = 75, so GOOD. A zero totalValue
            // throws ArithmeticException.
            val percentageRemaining = (currentValue * 100) / totalValue
            return calculateFilterPercentageQuality(percentageRemaining)
        }

        /**
         * Anything outside 11..100, including negatives and values over 100, falls to REPLACE.
         */
        fun calculateFilterPercentageQuality(value: Int): FilterQuality = when {
            value in 91..100 -> NEW
            value in 31..90 -> GOOD
            value in 11..30 -> POOR
            else -> REPLACE
        }
    }
}
