/*
 * Opens the rating Realm on demand: the lazily built configuration covers only
 * UserRatingRecordRealmModule, and usingRealmInstance closes each instance via use, even when
 * block throws.
 */
package com.obmetia.lib.user_rating.data

import io.realm.Realm
import io.realm.RealmConfiguration

private const val USER_RATING_REALM_NAME = "lib-user-rating.realm"

internal object UserRatingRealm {
    @PublishedApi
    internal val configuration : RealmConfiguration by lazy {
        RealmConfiguration.Builder()
            .name(USER_RATING_REALM_NAME)
            .modules(UserRatingRecordRealmModule())
            .deleteRealmIfMigrationNeeded()
            .build()
    }

    inline fun <T> usingRealmInstance(block: (Realm) -> T): T {
        return Realm.getInstance(configuration).use(block)
    }
}
