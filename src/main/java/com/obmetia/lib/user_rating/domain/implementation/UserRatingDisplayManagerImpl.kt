/*
 * Decides whether the rating flow may start by loading the stored record and testing it against
 * two rule lists. Every allOf rule and at least one anyOf rule must hold.
 */
package com.obmetia.lib.user_rating.domain.implementation

import com.obmetia.lib.user_rating.domain.UserRatingDisplayManager
import com.obmetia.lib.user_rating.domain.UserRatingDisplayRule
import com.obmetia.lib.user_rating.domain.UserRatingRecordRepository
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError

import io.reactivex.Single

class UserRatingDisplayManagerImpl(
    private val allOf: List<UserRatingDisplayRule>,
    private val anyOf: List<UserRatingDisplayRule>,
    private val userRatingRecordRepository: UserRatingRecordRepository
) : UserRatingDisplayManager {

    override fun canStartUserRatingFlow(): Single<Boolean> {
        // An empty anyOf could never be satisfied, and an empty allOf is rejected too, so either
        // empty list answers false without reading the repository.
        return if (allOf.isEmpty() || anyOf.isEmpty()) {
            Single.just(false)
        } else {
            userRatingRecordRepository.fetch()
                .map(::checkRules)
                .toSingle(false)
        }
    }

    private fun checkRules(record: UserRatingRecord): Boolean {
        return try {
            // all and any stop early, so remaining rules are neither run nor logged once the
            // outcome is known, and anyOf runs only if every allOf rule passed.
            allOf.all { checkRule(rule = it, record = record) } && anyOf.any {
                checkRule(
                    rule = it,
                    record = record
                )
            }
        } catch (exception: Exception) {
            // A rule that throws is logged and counted as a failed check rather than an error in
            // the stream.
            logTerribleError(exception)
            false
        }
    }

    private fun checkRule(rule: UserRatingDisplayRule, record: UserRatingRecord): Boolean {
        val checkResult = rule.check(record = record)

        log("${rule::class.simpleName} : ${if (checkResult) "satisfied" else "unsatisfied"}")

        return checkResult
    }
}
