// Stand-in for krealmextensions (com.vicpin:krealmextensions, not served), written for this build: the extensions the
// older code calls, over the default Realm.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmModel

/** Detached copies of every stored object of this one's class. */
fun <T : RealmModel> T.queryAll(): List<T> =
    Realm.getDefaultInstance().use { realm -> realm.copyFromRealm(realm.where(javaClass).findAll()) }

/** Stores this object, replacing the one of the same primary key. */
fun <T : RealmModel> T.save() {
    Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealmOrUpdate(this) } }
}
