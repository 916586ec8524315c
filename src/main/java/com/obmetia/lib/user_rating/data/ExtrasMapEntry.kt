/*
 * Persists one extras map entry in Realm; key is the primary key, so each key is stored once.
 */
package com.obmetia.lib.user_rating.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ExtrasMapEntry(
    @PrimaryKey
    var key: String? = null,
    var value: Long = 0
) : RealmObject()
