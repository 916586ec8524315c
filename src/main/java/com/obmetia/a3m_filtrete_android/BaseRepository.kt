/*
 * Generic Realm-backed storage for one entity type, which the subclass picks through entityClass.
 * Every public method opens the default Realm instance, does its work and closes that instance
 * again, so no Realm stays open between calls and callers never manage one. Reads return copies
 * made with copyFromRealm, which stay usable after the instance is closed; writes run inside
 * executeTransaction.
 */
package com.obmetia.a3m_filtrete_android

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

abstract class BaseRepository <T : RealmObject> {
    abstract val entityClass: Class<T>

    fun saveOrUpdate(entity: T) {
        val realm  = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.copyToRealmOrUpdate(entity)
        }
        realm.close()
    }

    fun save(entity: T){
        val realm  = Realm.getDefaultInstance()
        try {
            realm.executeTransaction {
                realm.copyToRealm(entity)
            }
        } finally {
            realm.close()
        }
    }

    fun deleteAll() {
        val realm  = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.where(entityClass).findAll().deleteAllFromRealm()
        }
        realm.close()
    }

    fun countAll() :Int{
        val realm  = Realm.getDefaultInstance()
        val amount = where(realm).findAll().size
        realm.close()

        return amount
    }

    fun hasData() :Boolean{
        return countAll() > 0

    }

    fun getAll() :MutableList<T>{
        val realm  = Realm.getDefaultInstance()
        // copyFromRealm detaches the results, because the managed list would become unusable once
        // the realm is closed below.
        val list = realm.copyFromRealm(where(realm).findAll())
        realm.close()

        return list
    }

    fun findFirst() : T? {
        val first: T?
        Realm.getDefaultInstance().use { realm ->
            first = where(realm).findFirst()?.run { realm.copyFromRealm(this) }
        }

        return first
    }

    fun deleteOldDataAndSaveNew(newElements: List<T>) {
        val realm  = Realm.getDefaultInstance()
        try {
            // Deleting and inserting in one transaction means other readers never see an empty
            // table, and a failure while inserting cancels the transaction and leaves the old rows
            // in place.
            realm.executeTransaction {
                where(realm).findAll().deleteAllFromRealm()
                realm.copyToRealm(newElements)
            }
        } finally {
            realm.close()
        }
    }
    
    fun where(realm: Realm): RealmQuery<T> {
        return realm.where(entityClass)
    }

}
