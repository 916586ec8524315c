/*
 * Provides Realm persistence helpers for the one entity class given by getEntityClass. Each call
 * opens the default Realm instance, does its work and closes it. Writes run inside
 * executeTransaction. Reads return copies made with copyFromRealm, so results stay usable after
 * the instance is closed.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

abstract class BaseRepository<T : RealmObject> {

    fun saveOrUpdate(entity: T) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            // copyToRealmOrUpdate replaces an existing row that has the same primary key instead
            // of adding a duplicate.
            it.copyToRealmOrUpdate(
                entity
            )
        }
        realm.close()
    }

    fun save(entity: T) {
        val realm = Realm.getDefaultInstance()
        try {
            realm.executeTransaction { it.copyToRealm(entity) }
        } finally {
            realm.close()
        }
    }

    fun deleteAll() {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.where(getEntityClass()).findAll().deleteAllFromRealm() }
        realm.close()
    }

    fun countAll(): Int {
        val realm = Realm.getDefaultInstance()
        val totalEntries = where(realm).findAll().size
        realm.close()
        return totalEntries
    }

    fun hasData(): Boolean {
        // This opens and closes a Realm through countAll, loading all rows just to compare the
        // count with zero.
        return countAll() > 0
    }

    fun getAll(): List<T> {
        val realm = Realm.getDefaultInstance()
        val entities = realm.copyFromRealm(where(realm).findAll())
        realm.close()
        return entities
    }

    /**
     * use closes the instance after the query; the result is null when the table has no rows.
     */
    fun findFirst(): T? = Realm.getDefaultInstance().use {
        where(it).findFirst()?.let(it::copyFromRealm)
    }

    fun deleteOldDataAndSaveNew(newElements: List<T>) {
        val realm = Realm.getDefaultInstance()
        try {
            // The delete and the insert share one transaction, so an exception in either rolls
            // both back.
            realm.executeTransaction {
                where(it).findAll().deleteAllFromRealm()
                it.copyToRealm(newElements)
            }
        } finally {
            realm.close()
        }
    }

    protected fun where(realm: Realm): RealmQuery<T> {
        return realm.where(getEntityClass())
    }

    abstract fun getEntityClass(): Class<T>
}
