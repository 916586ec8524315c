/*
 * A single predicate over a stored rating record, combined with others by the display manager.
 */
package com.obmetia.lib.user_rating.domain

import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

interface UserRatingDisplayRule {
    fun check(record: UserRatingRecord): Boolean
}
