/*
 * Declares the asynchronous yes-or-no check for whether the rating flow may start.
 */
package com.obmetia.lib.user_rating.domain

import io.reactivex.Single

interface UserRatingDisplayManager {
    fun canStartUserRatingFlow(): Single<Boolean>
}
