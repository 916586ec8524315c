/*
 * Persists user agreement links through the inherited Realm helpers. Writes use insertOrUpdate,
 * not the insertOrReplace used by the app-properties store, and reads return the base class's
 * Singles directly.
 */
package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.data.database.realm.RealmDatabase
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.UserLinks
import io.reactivex.Single

class LinkDatabaseImpl: RealmDatabase<UserLinks>(), LinkDatabase {

    override val entityClass = UserLinks::class.java

    override fun insert(links: UserLinks) {
        this.insertOrUpdate(links)
    }

    override fun hasLink(): Single<Boolean> {
        return this.hasItemStored
    }

    override fun fetch(): Single<UserLinks> {
        return this.find()
    }
}
