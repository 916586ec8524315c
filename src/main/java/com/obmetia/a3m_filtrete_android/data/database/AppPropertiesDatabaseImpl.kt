/*
 * Stores the app-properties Realm entity through the inherited RealmDatabase helpers and exposes
 * reads as RxJava Singles. The two sub-property reads go through fetchAppProperties and map the
 * loaded object to one of its fields. They therefore share its lookup and whatever it emits when
 * nothing is stored.
 */
package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.data.database.realm.RealmDatabase
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.data.model.SmartRapProperties
import io.reactivex.Single

/**
 * Implementation of [AppPropertiesDatabase] that manages app-level configuration
 * stored locally using Realm.
 */
class AppPropertiesDatabaseImpl: RealmDatabase<AppProperties>(), AppPropertiesDatabase {

    /**
     * Tells the inherited base helpers which Realm class to query, write and clear.
     */
    override val entityClass = AppProperties::class.java

    override fun insertAppProperties(appProperties: AppProperties) {
        return this.insertOrReplace(appProperties)
    }

    override fun fetchAppProperties(): Single<AppProperties> {
        return this.find()
    }

    override fun fetchRapProperties(): Single<SmartRapProperties> {
        // The map lambda runs only after find emits, and an error from find passes through
        // unchanged.
        return this.fetchAppProperties().map { it.srapProperties }
    }

    override fun fetchAirQualityRanges(): Single<AirQualityRanges> {
        return this.fetchAppProperties().map { it.airQualityRanges }
    }

    override fun delete() {
        this.clear()
    }
}
