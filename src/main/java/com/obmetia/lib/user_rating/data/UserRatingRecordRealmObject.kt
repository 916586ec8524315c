package com.obmetia.lib.user_rating.data

import com.obmetia.lib.user_rating.domain.model.UserRatingRecord

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every record uses id "1", so a realm holds at most one such record.
 */
private const val DEFAULT_PRIMARY_KEY = "1"

open class UserRatingRecordRealmObject(
    @PrimaryKey
    var id: String = DEFAULT_PRIMARY_KEY,
    private var lastRatingRequestTimestamp: Long = 0,
    private var extras: RealmList<ExtrasMapEntry>? = null
) : RealmObject() {

    internal constructor(domainModel: UserRatingRecord) : this(
        id = DEFAULT_PRIMARY_KEY,
        lastRatingRequestTimestamp = domainModel.lastRatingRequestTimestamp,
        extras = RealmList<ExtrasMapEntry>().apply {
            addAll(domainModel.extras.map { ExtrasMapEntry(it.key, it.value) })
        }
    )

    fun toDomainModel(): UserRatingRecord {
        // Null extras give an empty map; an entry with a null key throws on !!.
        val extras = extras?.associate { it.key!! to it.value }?.toMutableMap() ?: mutableMapOf()
        return UserRatingRecord(
            lastRatingRequestTimestamp = lastRatingRequestTimestamp,
            extras = extras
        )
    }
}
