/*
 * Events raised inside the library.
 */
package com.obmetia.lib.user_rating.domain.event

import com.obmetia.lib.user_rating.domain.UserRatingEvent
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import java.time.Clock

internal sealed class InternalUserRatingEvent : UserRatingEvent {
    object UserRatingFlowRequested : InternalUserRatingEvent() {
        override fun update(currentRecord: UserRatingRecord): UserRatingRecord {
            // Discards the current record: the result holds only the current UTC time in
            // milliseconds and empty extras, so earlier extras are lost.
            return UserRatingRecord(
                lastRatingRequestTimestamp = Clock.systemUTC().millis(),
                extras = mutableMapOf()
            )
        }
    }
}
