/*
 * Base class for Realm-backed stores of one entity type, which subclasses name through
 * entityClass. Each operation opens the default Realm, works inside it and closes it again. Writes
 * run in a transaction. Reads are wrapped in a Single that does nothing until subscribed and
 * returns unmanaged copies, so results stay usable after the Realm closes. hasItemStored and
 * itemsCount turn read errors into false and 0.
 */
package com.obmetia.a3m_filtrete_android.data.database.realm

import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject

abstract class RealmDatabase<T : RealmObject> {

    val hasItemStored: Single<Boolean>
        get() = find().map { true }.onErrorReturnItem(false)

    val itemsCount: Single<Int>
        get() = findAll().map { it.size }.onErrorReturnItem(0)

    fun clear() {
        usingDefaultRealmInstance { it.executeTransaction { it.delete(entityClass) } }
    }

    protected fun insertOrUpdate(entity: T) {
        usingDefaultRealmInstance { realm -> realm.executeTransaction { realm.copyToRealmOrUpdate(entity) } }
    }

    protected fun insertOrReplace(realmObject: T) {
        usingDefaultRealmInstance {
            it.executeTransaction {
                // Wiping the table before inserting leaves only this object stored.
                it.delete(entityClass)
                it.insert(realmObject)
            }
        }
    }

    protected fun insertOrReplace(realmObjects: List<T>) {
        usingDefaultRealmInstance {
            it.executeTransaction {
                // Old rows are removed first, so afterwards the table holds only the given list.
                it.where(entityClass).findAll().deleteAllFromRealm()
                it.copyToRealm(realmObjects)
            }
        }
    }

    protected fun find(): Single<T> {
        return Single.fromCallable {
            usingDefaultRealmInstance {
                // A missing row becomes an error in the Single instead of a null value.
                val realmObject = it.where(entityClass).findFirst() ?: throw Throwable("$entityClass not found")
                it.copyFromRealm(realmObject)
            }
        }
    }

    protected fun findWithKey(fieldName: String, value: String): Single<T> {
        return Single.fromCallable {
            usingDefaultRealmInstance {
                val realmObject = it.where(entityClass).equalTo(fieldName, value).findFirst()
                    ?: throw Throwable("$entityClass not found")
                it.copyFromRealm(realmObject)
            }
        }
    }

    protected fun findAll(): Single<List<T>> {
        return Single.fromCallable {
            usingDefaultRealmInstance {
                val realmObjects = it.where(entityClass).findAll() ?: throw Throwable("$entityClass not found")
                it.copyFromRealm(realmObjects)
            }
        }
    }

    protected inline fun <R> usingDefaultRealmInstance(block: (Realm) -> R): R {
        // use closes the Realm even when block throws, so no instance is left open.
        return Realm.getDefaultInstance().use(block)
    }

    abstract val entityClass: Class<T>
}
