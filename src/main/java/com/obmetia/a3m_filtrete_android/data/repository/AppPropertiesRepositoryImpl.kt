/*
 * Serves app properties from an in-memory copy first, then from the local database, and reaches
 * the remote service only when the local load fails. A remote result is mapped but not stored, so
 * saveAppProperties must be called to keep it. clear empties both the memory copy and the
 * database.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.AppPropertiesService
import com.obmetia.a3m_filtrete_android.data.database.AppPropertiesDatabase
import com.obmetia.a3m_filtrete_android.data.mapper.AppPropertiesMapper
import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.lib.utils.ClearOnAppUpdate
import com.obmetia.lib.utils.ClearOnLogout

import io.reactivex.Single

class AppPropertiesRepositoryImpl (
    private val service: AppPropertiesService,
    private val database: AppPropertiesDatabase,
    private val mapper: AppPropertiesMapper
) : AppPropertiesRepository, ClearOnLogout, ClearOnAppUpdate {

    /**
     * Set by a successful database read or by a save; while it is non-null, local loads never
     * query the database until clear resets it.
     */
    private var cachedAppProperties: AppProperties? = null

    override fun loadAppPropertiesRemotely(): Single<AppProperties> {
        return service.getAppProperties().map(mapper::map)
    }

    override fun loadAppPropertiesLocally(): Single<AppProperties> {
        cachedAppProperties?.let { return Single.just(it) }

        return database
            .fetchAppProperties()
            .doOnSuccess { cachedAppProperties = it }
    }

    override fun loadAppProperties(): Single<AppProperties> {
        return loadAppPropertiesLocally()
            .onErrorResumeNext { loadAppPropertiesRemotely() }
    }

    override fun saveAppProperties(appProperties: AppProperties) {
        cachedAppProperties = appProperties
        database.insertAppProperties(appProperties)

    }

    override fun clear() {
        cachedAppProperties = null
        database.delete()
    }

}
