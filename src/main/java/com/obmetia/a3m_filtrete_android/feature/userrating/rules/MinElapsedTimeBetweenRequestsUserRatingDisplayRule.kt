/*
 * Passes once at least minElapsedHours whole hours have passed since the last rating request,
 * timed by the injected clock.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating.rules

import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit

class MinElapsedTimeBetweenRequestsUserRatingDisplayRule(
    private val minElapsedHours: Int,
    private val clock: Clock = Clock.systemUTC()
) : UserRatingDisplayRule {

    override fun check(record: UserRatingRecord): Boolean {
        // A future timestamp gives negative hours and fails.
        return ChronoUnit.HOURS.between(Instant.ofEpochMilli(record.lastRatingRequestTimestamp), clock.instant()) >= minElapsedHours
    }
}
