/*
 * Lists three time periods, day, month and year, as enum constants.
 */
package com.obmetia.a3m_filtrete_android.model

enum class Period {
    DAY, MONTH, YEAR
}
