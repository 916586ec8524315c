/*
 * Passes only when three checks all hold. The detail-visit counter must have reached
 * visitsRequired, and at least minHoursUsingCurrentAppVersion whole hours must have passed since
 * the stored app update time. The injected smart-filter upload rule must also pass. Because
 * AppUpdated clears the counter, only visits made since the last update count.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating.rules

import com.obmetia.a3m_filtrete_android.feature.userrating.events.CustomUserRatingEvent
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit

class DetailScreensVisitsUserRatingDisplayRule(
    private val minHoursUsingCurrentAppVersion: Int,
    private val visitsRequired: Int,
    private val smartAirUploadMaxElapsedTimeSinceLastUpload: SmartFilterMaxElapsedTimeSinceLastUploadUserRatingDisplayRule,
    private val clock: Clock = Clock.systemUTC()
) : UserRatingDisplayRule {

    private val appUpdatedTimestamp get() = CustomUserRatingEvent.EXTRA_KEY_APP_UPDATED_TIMESTAMP
    private val visits get() = CustomUserRatingEvent.EXTRA_KEY_DETAILS_VISITS

    override fun check(record: UserRatingRecord): Boolean {
        // && short-circuits, so the upload rule, which reads the device cache, runs only if the
        // first two checks pass.
        return hasVisitCountReachedTheMinimumRequired(record) && isInThisAppVersionForEnoughTime(record) &&
            smartAirUploadMaxElapsedTimeSinceLastUpload.check(record)
    }

    private fun hasVisitCountReachedTheMinimumRequired(record: UserRatingRecord): Boolean {
        val visitCount = record.extras[visits]

        // A missing counter counts as 0, so a visitsRequired of 0 passes on an empty record.
        return visitCount ?: 0 >= visitsRequired
    }

    private fun isInThisAppVersionForEnoughTime(record: UserRatingRecord): Boolean {
        val appVersionTimestamp = record.extras[appUpdatedTimestamp]

        // HOURS.between truncates, so 47h59m counts as 47 against a minimum of 48. A missing
        // timestamp reads as epoch 0 and passes.
        return ChronoUnit.HOURS.between(Instant.ofEpochMilli(appVersionTimestamp ?: 0), clock.instant()) >= minHoursUsingCurrentAppVersion
    }
}
