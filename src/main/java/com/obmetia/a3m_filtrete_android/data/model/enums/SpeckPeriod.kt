package com.obmetia.a3m_filtrete_android.data.model.enums

/**
 * The span of an air monitor chart; the ordinal is the chart tab and the lowercase name the API value.
 */
enum class SpeckPeriod {
    DAY,
    MONTH,
    YEAR
}
