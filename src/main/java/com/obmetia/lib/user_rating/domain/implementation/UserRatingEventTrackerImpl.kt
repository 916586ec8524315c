/*
 * Applies each tracked event to the stored record on the given scheduler, fire-and-forget: track
 * returns before the update runs, and the subscription is not kept.
 */
package com.obmetia.lib.user_rating.domain.implementation

import com.obmetia.lib.user_rating.domain.UserRatingEvent
import com.obmetia.lib.user_rating.domain.UserRatingEventTracker
import com.obmetia.lib.user_rating.domain.UserRatingRecordRepository
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

import io.reactivex.Scheduler

class UserRatingEventTrackerImpl(
    private val scheduler: Scheduler,
    private val userRatingRecordRepository: UserRatingRecordRepository
) : UserRatingEventTracker {

    override fun track(event: UserRatingEvent) {
        // The event receives the record the repository supplies, so its change is computed from
        // the current stored state.
        userRatingRecordRepository.updateDelegate { currentData ->
            event.update(currentData)
        }
            .subscribeOn(scheduler)
            .subscribe({
                log("${event::class.simpleName} tracked")
            }, {
                // Failures are only logged, and the caller is never told.
                logTerribleError(it)
            })
    }
}
