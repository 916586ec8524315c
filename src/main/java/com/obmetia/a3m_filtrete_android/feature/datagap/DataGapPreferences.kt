/*
 * Names the private preferences file and the three display-timestamp keys, and declares the check
 * for whether the data gap was shown too often within a 180-day window.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

internal const val PREF_NAME = "data_gaps_pref_name"
internal const val PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_1 = "data_gaps_pref_time_stamp_displayed_1"
internal const val PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_2 = "data_gaps_pref_time_stamp_displayed_2"
internal const val PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_3 = "data_gaps_pref_time_stamp_displayed_3"
/**
 * Window length in days, measured from the oldest stored timestamp.
 */
internal const val LIMIT_DAYS_TO_DISPLAY_DATA_GAP: Int = 180

interface DataGapPreferences {
    fun wasDataGapDisplayedMoreThan3TimesIn180Days() : Boolean
    fun registerDataGapDisplayed()
}
