/*
 * Persisted rating state: the time of the last rating request in milliseconds, plus named numeric
 * extras.
 */
package com.obmetia.lib.user_rating.domain.model

data class UserRatingRecord(
    val lastRatingRequestTimestamp: Long = 0,
    val extras: MutableMap<String, Long> = mutableMapOf()
)
