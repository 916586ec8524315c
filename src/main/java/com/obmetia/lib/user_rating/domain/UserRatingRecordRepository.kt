/*
 * Holds one rating record: fetch may complete empty, and updates pass a function from the current
 * record to its replacement.
 */
package com.obmetia.lib.user_rating.domain

import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import io.reactivex.Completable
import io.reactivex.Maybe

interface UserRatingRecordRepository {
    fun fetch(): Maybe<UserRatingRecord>
    fun updateDelegate(delegate: (UserRatingRecord) -> UserRatingRecord): Completable
    fun delete(): Completable
}
