package com.obmetia.a3m_filtrete_android.feature.userrating.rules

import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

/**
 * A [UserRatingDisplayRule] that checks if the app has been updated after the last request for a user rating.
 * This ensures that even if other rules check to true, the user hasn't been asked for a rating on this same
 * app update version before.
 */
object AtMostOneRequestPerAppUpdateUserRatingDisplayRule : UserRatingDisplayRule {
    /**
     * Must equal CustomUserRatingEvent.EXTRA_KEY_APP_UPDATED_TIMESTAMP.
     */
    private val appUpdatedTimestamp get() = CustomUserRatingEvent.EXTRA_KEY_APP_UPDATED_TIMESTAMP

    override fun check(record: UserRatingRecord): Boolean {
        // With no stored update timestamp this compares 0, so the rule fails for any non-negative
        // last request time.
        val appVersionTimestamp = record.extras[appUpdatedTimestamp]

        return appVersionTimestamp ?: 0 > record.lastRatingRequestTimestamp
    }
}
