/*
 * Accepts rating events to be applied to the stored record.
 */
package com.obmetia.lib.user_rating.domain

interface UserRatingEventTracker {
    fun track(event: UserRatingEvent)
}
