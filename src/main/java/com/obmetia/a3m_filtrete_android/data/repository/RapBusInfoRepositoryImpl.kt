/*
 * Keeps RapBusInfo in a memory field backed by a database and fetches it from the RAP service when
 * needed. Local loads check memory first, then the database. The combined load goes to the network
 * only when the local chain errors.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.api.RapService
import com.obmetia.a3m_filtrete_android.data.database.RapBusInfoDatabase
import com.obmetia.a3m_filtrete_android.data.model.RapBusInfo
import com.obmetia.a3m_filtrete_android.data.model.toRapBusInfo
import io.reactivex.Single

class RapBusInfoRepositoryImpl(
    private val service: RapService,
    private val database: RapBusInfoDatabase
) : RapBusInfoRepository {

    /**
     * Stays null until a database read or a save fills it, and clearRapBusInfo sets it back to
     * null.
     */
    private var cachedRapBusInfo: RapBusInfo? = null

    override fun loadRapBusInfoRemotely(shouldSave: Boolean): Single<RapBusInfo> =
        service.getRapBusInfo()
            .map { it.toRapBusInfo() }
            .doOnSuccess { if (shouldSave) saveRapBusInfo(it) }

    override fun loadRapBusInfoLocally(): Single<RapBusInfo> {
        // A memory hit skips the database entirely; a successful database read is copied into
        // memory so later calls skip the database.
        return cachedRapBusInfo?.let {
            Single.just(it)
        } ?: database.findRapBusInfo()
            .doOnSuccess { cachedRapBusInfo = it }
    }

    override fun loadRapBusInfo(shouldSave: Boolean): Single<RapBusInfo> =
        loadRapBusInfoLocally()
            .onErrorResumeNext { loadRapBusInfoRemotely(shouldSave) }

    override fun saveRapBusInfo(rapBusInfo: RapBusInfo) {
        // Memory is updated first, so later local loads return this value without reading the
        // database.
        cachedRapBusInfo = rapBusInfo
        database.insertRapBusInfo(rapBusInfo)
    }

    override fun clearRapBusInfo() {
        cachedRapBusInfo = null
        database.clearRapBusInfo()
    }
}
