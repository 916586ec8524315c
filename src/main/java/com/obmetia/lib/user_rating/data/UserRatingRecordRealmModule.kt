/*
 * Limits this library's Realm schema to the rating record and its extras entries, marked as a
 * library module.
 */
package com.obmetia.lib.user_rating.data

import io.realm.annotations.RealmModule

@RealmModule(
    classes = [UserRatingRecordRealmObject::class, ExtrasMapEntry::class],
    library = true
)
internal class UserRatingRecordRealmModule
