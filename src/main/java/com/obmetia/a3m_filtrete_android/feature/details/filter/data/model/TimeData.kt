/*
 * Pairs a list of integer time amounts with a single shared unit, days or months.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter.data.model

data class TimeData(val times: List<Int> = emptyList(), val unit: TimeUnit = TimeUnit.DAYS) {
    enum class TimeUnit {
        DAYS, MONTHS
    }
}
