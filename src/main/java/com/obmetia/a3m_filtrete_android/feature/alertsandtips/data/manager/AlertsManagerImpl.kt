/*
 * Keeps the alert badge count in a BadgeCache and pushes changes through Rx subjects. The subjects
 * and the notification flag sit in the companion object, so all instances share one stream and one
 * flag. updateBadgeCount raises the cached count and then either emits it on the badge stream or
 * only signals the notification stream. registerBadgeCount stores a count, publishes it and turns
 * notification updates back on.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager

import com.obmetia.a3m_filtrete_android.data.cache.BadgeCache
import com.obmetia.a3m_filtrete_android.data.cache.BadgeCount
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AlertsManagerImpl(
    private val badgeCounterCache: BadgeCache
) : AlertsManager {

    companion object {
        private const val INVALID_BADGE_COUNT = -1
        private var updateBadgeFromNotifications = true
        /**
         * A BehaviorSubject replays its last count, so a late subscriber to loadBadgeCount still
         * receives the current value.
         */
        private var badgeCountSubject = BehaviorSubject.create<Int>()
        /**
         * A PublishSubject does not replay, so listeners only see signals raised after they
         * subscribe.
         */
        private var notificationSubject = PublishSubject.create<Boolean>()
    }

    override fun listenForNewNotifications(): Observable<Boolean> =
        notificationSubject.flatMap { hasNotification ->
            Observable.just(hasNotification)
        }

    override fun updateBadgeCount() {
        // Seeding zero makes the first increment yield 1; a cache holding 3 becomes 4, which is
        // written back and used below.
        if (!badgeCounterCache.hasBadgeCount()) {
            badgeCounterCache.setDefault(BadgeCount(0))
        }
        // Update the cache
        val badgeCount = (badgeCounterCache.getDefault()?.badgeCount ?: 0) + 1
        with(badgeCounterCache) {
            setDefault(BadgeCount(badgeCount))
        }

        // When this flag is false, the new count is cached but not emitted on the badge stream,
        // and notification listeners are signalled instead.
        if (updateBadgeFromNotifications) {
            // Update non cache listeners
            badgeCountSubject.onNext(badgeCount)
        } else {
            // Let notification listeners update the badge count
            notificationSubject.onNext(true)
        }
    }

    override fun registerBadgeCount(badgeCount: BadgeCount) {
        updateBadgeFromNotifications = true
        badgeCounterCache.setDefault(badgeCount)
        badgeCountSubject.onNext(badgeCount.badgeCount)
    }

    override fun loadBadgeCount(): Observable<Int> =
        badgeCountSubject.flatMap { badgeCount ->
            if (badgeCount == INVALID_BADGE_COUNT) {
                Observable.empty()
            } else {
                Observable.just(badgeCount)
            }
        }

    override fun clearBadgeCount() {
        badgeCounterCache.deleteDefault()
        badgeCountSubject.onNext(0)
    }

    override fun enableBadgeUpdateFromNotifications(enable: Boolean) {
        updateBadgeFromNotifications = enable
    }
}
