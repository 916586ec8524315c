/*
 * Stores one user rating record in its own Realm through deferred RxJava sources that open and
 * close a Realm on each subscription. Reads detach the stored object, updates apply a caller's
 * transform in one write transaction, and delete and logout both wipe the whole Realm.
 */
package com.obmetia.lib.user_rating.data

import com.obmetia.lib.user_rating.domain.UserRatingRecordRepository
import com.obmetia.lib.user_rating.domain.model.UserRatingRecord
import com.obmetia.lib.utils.ClearOnLogout
import io.reactivex.Completable
import io.reactivex.Maybe
import io.realm.Realm

internal class UserRatingRecordRealmRepository :
    UserRatingRecordRepository,
    ClearOnLogout {

    override fun fetch(): Maybe<UserRatingRecord> =
        Maybe.fromCallable {
            // The result is copied out because use closes the Realm; with no stored record the
            // callable returns null and the Maybe completes empty.
            Realm.getInstance(UserRatingRealm.configuration).use { realm ->
                realm
                    .where(UserRatingRecordRealmObject::class.java)
                    .findFirst()
                    ?.let { it -> realm.copyFromRealm(it) }
                    ?.toDomainModel()
            }
        }

    override fun updateDelegate(delegate: (UserRatingRecord) -> UserRatingRecord): Completable =
        Completable
            .fromAction {
                Realm.getInstance(UserRatingRealm.configuration).use { realm ->
                    realm.executeTransaction {
                        // With nothing stored, a new unmanaged object gives the delegate default
                        // values.
                        val record = realm
                            .where(UserRatingRecordRealmObject::class.java)
                            .findFirst()
                            ?: UserRatingRecordRealmObject()

                        val domainRecord = delegate(record.toDomainModel())
                        // Old extras entries are dropped before the updated record is written
                        realm.delete(ExtrasMapEntry::class.java)
                        it.insertOrUpdate(UserRatingRecordRealmObject(domainRecord))
                    }
                }
            }

    override fun delete(): Completable =
        Completable.fromAction {
            clear()
        }

    override fun clear() {
        Realm.getInstance(UserRatingRealm.configuration).use { realm ->
            realm.executeTransaction {
                // This removes every object in this Realm, not only the rating record.
                realm.deleteAll()
            }
        }
    }
}
