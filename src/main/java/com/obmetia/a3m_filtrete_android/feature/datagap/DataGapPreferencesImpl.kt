/*
 * Records when the data-gap alert was shown by keeping the latest three display times, in epoch
 * milliseconds, in three preference slots. registerDataGapDisplayed fills the slots in order and
 * then rotates them. wasDataGapDisplayedMoreThan3TimesIn180Days reads them back to decide whether
 * the cap has been reached.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import android.content.Context
import android.content.SharedPreferences
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInDays
import java.util.Date

class DataGapPreferencesImpl(context: Context) : DataGapPreferences {

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(
            PREF_NAME, Context.MODE_PRIVATE
        )

    override fun wasDataGapDisplayedMoreThan3TimesIn180Days() : Boolean =
        hasDisplayedMoreThan3Times() && hasDisplayedIn180Days()

    /**
     * Slot 3 is written only after slots 1 and 2 are filled, so a nonzero value there means at
     * least three displays were registered.
     */
    private fun hasDisplayedMoreThan3Times() = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_3, 0L) != 0L

    /**
     * Slot 1 holds the oldest of the three retained displays, so the 180-day window is measured
     * from it.
     */
    private fun hasDisplayedIn180Days() : Boolean {
        val dateFirstTimeItWasDisplayed = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_1, 0L)
        return Date().diffInDays(Date(dateFirstTimeItWasDisplayed)) <= LIMIT_DAYS_TO_DISPLAY_DATA_GAP
    }

    override fun registerDataGapDisplayed() {
        val dateFirstTimeItWasDisplayed = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_1, 0L)
        val dateSecondTimeItWasDisplayed = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_2, 0L)
        val dateThirdTimeItWasDisplayed = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_3, 0L)
        val editor = sharedPref.edit()

        // The first empty slot (still 0) gets the current time; when all three are filled, the
        // oldest time is dropped instead.
        when {
            dateFirstTimeItWasDisplayed == 0L -> editor.putLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_1, Date().time)
            dateSecondTimeItWasDisplayed == 0L -> editor.putLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_2, Date().time)
            dateThirdTimeItWasDisplayed == 0L -> editor.putLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_3, Date().time)
            else -> shiftFirstDateDisplayed(editor)
        }
        editor.apply()
    }

    /**
     * Example: slots holding t1, t2 and t3 become t2, t3 and now; the caller's apply writes all
     * three edits together.
     */
    private fun shiftFirstDateDisplayed(editor: SharedPreferences.Editor) {
        val dateSecondTimeItWasDisplayed = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_2, 0L)
        val dateThirdTimeItWasDisplayed = sharedPref.getLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_3, 0L)

        // shifting dates to keep only the 3 last displays
        editor.putLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_1, dateSecondTimeItWasDisplayed)
        editor.putLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_2, dateThirdTimeItWasDisplayed)
        editor.putLong(PREF_ATTRIBUTE_DISPLAYED_DATE_TIME_STAMP_3, Date().time)
    }
}
