/*
 * Rating events that change a UserRatingRecord's extras. The four counter objects each add one to
 * their own key in place. AppUpdated instead returns a copy whose extras hold only the update
 * time, so every counter drops out and reads as 0 until its event fires again. The display rules
 * read the keys in the companion object, so counts only cover the current app version.
 */
package com.obmetia.a3m_filtrete_android.feature.userrating.events

import com.obmetia.lib.user_rating.domain.UserRatingEvent
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import java.time.Clock

sealed class CustomUserRatingEvent : UserRatingEvent {

    object DetailScreensVisited : CustomUserRatingEvent() {
        override fun update(currentRecord: UserRatingRecord): UserRatingRecord {
            // A missing value counts as 0, so the first visit stores 1. The record is
            // changed in place and the same instance is returned.
            currentRecord.extras.compute(EXTRA_KEY_DETAILS_VISITS) { _, currentCount ->
                (currentCount ?: 0) + 1
            }

            return currentRecord
        }
    }

    /**
     * Same in-place increment, on the filters-added counter that
     * FilterProvisioningUserRatingDisplayRule reads.
     */
    object FilterAdded : CustomUserRatingEvent() {
        override fun update(currentRecord: UserRatingRecord): UserRatingRecord {
            currentRecord.extras.compute(EXTRA_KEY_FILTERS_ADDED) { _, currentCount ->
                (currentCount ?: 0) + 1
            }

            return currentRecord
        }
    }

    /**
     * Increments the outdoors-added counter that OutdoorProvisioningUserRatingDisplayRule compares
     * against its required count.
     */
    object OutdoorAdded : CustomUserRatingEvent() {
        override fun update(currentRecord: UserRatingRecord): UserRatingRecord {
            currentRecord.extras.compute(EXTRA_KEY_OUTDOORS_ADDED) { _, currentCount ->
                (currentCount ?: 0) + 1
            }

            return currentRecord
        }
    }

    /**
     * Increments the filters-replaced counter; a single replacement is enough to pass
     * FilterProvisioningUserRatingDisplayRule.
     */
    object FilterReplaced : CustomUserRatingEvent() {
        override fun update(currentRecord: UserRatingRecord): UserRatingRecord {
            currentRecord.extras.compute(EXTRA_KEY_FILTERS_REPLACED) { _, currentCount ->
                (currentCount ?: 0) + 1
            }

            return currentRecord
        }
    }

    /**
     * Unlike the counter events, this does not change the given record, so callers must keep the
     * returned copy. For example, extras {details_visits: 5} with a clock at 1000000 ms become
     * {app_updated_timestamp: 1000000}.
     */
    data class AppUpdated(private val clock: Clock = Clock.systemUTC()) : CustomUserRatingEvent() {
        override fun update(currentRecord: UserRatingRecord): UserRatingRecord {
            return currentRecord.copy(
                // Replaces the extras with only the latest app update timestamp
                extras = mutableMapOf(EXTRA_KEY_APP_UPDATED_TIMESTAMP to clock.millis())
            )
        }
    }

    /**
     * The rules read the extras under these same keys.
     */
    companion object {
        const val EXTRA_KEY_DETAILS_VISITS = "details_visits"
        const val EXTRA_KEY_OUTDOORS_ADDED = "outdoors_added"
        const val EXTRA_KEY_FILTERS_ADDED = "filters_added"
        const val EXTRA_KEY_FILTERS_REPLACED = "filters_replaced"
        const val EXTRA_KEY_APP_UPDATED_TIMESTAMP = "app_updated_timestamp"
    }
}
