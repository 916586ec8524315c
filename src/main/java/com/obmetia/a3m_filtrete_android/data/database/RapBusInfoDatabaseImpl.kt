/*
 * Keeps RapBusInfo in Realm by passing every call straight to an inherited RealmDatabase helper.
 * entityClass selects the Realm class those helpers act on.
 */
package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.data.database.realm.RealmDatabase
import com.obmetia.a3m_filtrete_android.data.model.RapBusInfo
import io.reactivex.Single

class RapBusInfoDatabaseImpl : RealmDatabase<RapBusInfo>(), RapBusInfoDatabase {

    override val entityClass = RapBusInfo::class.java

    override fun insertRapBusInfo(rapBusInfo: RapBusInfo) {
        // Uses insertOrReplace, the same write helper as the app-properties store, rather than
        // insertOrUpdate.
        this.insertOrReplace(rapBusInfo)
    }

    override fun clearRapBusInfo() {
        this.clear()
    }

    override fun findRapBusInfo(): Single<RapBusInfo> {
        return this.find()
    }

    override fun hasRapBusInfo(): Single<Boolean> {
        return this.hasItemStored
    }
}
