/*
 * Maps the current rating record to the record that replaces it.
 */
package com.obmetia.lib.user_rating.domain

import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

interface UserRatingEvent {
    fun update(currentRecord: UserRatingRecord): UserRatingRecord
}
