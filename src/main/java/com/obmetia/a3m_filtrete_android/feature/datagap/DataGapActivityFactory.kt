/*
 * Builds the intents that open the data-gap screen. Each intent goes to
 * DataGapLocationAllowedActivity when background location permission is already granted, and to
 * DataGapActivity otherwise. One variant carries the gap-day count; the push-notification variant
 * carries only a flag, so the screen loads the count itself.
 */
package com.obmetia.a3m_filtrete_android.feature.datagap

import android.content.Context
import android.content.Intent
import com.obmetia.a3m_filtrete_android.shared.extensions.hasLocationBackgroundPermission

/**
 * DataGapActivity reads this key with a default of 0.
 */
const val GAP_DAYS_EXTRA_PARAMETER = "GAP_DAYS_PARAM"

const val IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA = "IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA"

class DataGapActivityFactory {

    fun intent(context: Context, gapDays: Long): Intent {
        val intent = createDataGapActivityIntent(context)
        intent.putExtra(GAP_DAYS_EXTRA_PARAMETER, gapDays)
        return intent
    }

    fun pushNotificationIntent(context: Context): Intent {
        val intent = createDataGapActivityIntent(context)
        intent.putExtra(IS_COMING_FROM_PUSH_NOTIFICATION_EXTRA, true)
        return intent
    }

    private fun createDataGapActivityIntent(context: Context): Intent {
        return if (context.hasLocationBackgroundPermission()) {
            Intent(context, DataGapLocationAllowedActivity::class.java)
        } else {
            Intent(context, DataGapActivity::class.java)
        }
    }
}
