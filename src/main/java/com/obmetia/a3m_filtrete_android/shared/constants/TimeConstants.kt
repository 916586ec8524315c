/*
 * Approximate calendar figures; a month is taken as a flat 30 days.
 */
package com.obmetia.a3m_filtrete_android.shared.constants

const val DAYS_IN_MONTH = 30
const val MONTHS_IN_YEAR = 12
const val MINUTES_IN_HOUR = 60
