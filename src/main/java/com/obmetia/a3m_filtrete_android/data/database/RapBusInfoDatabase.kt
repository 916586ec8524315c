package com.obmetia.a3m_filtrete_android.data.database

import com.obmetia.a3m_filtrete_android.data.model.RapBusInfo
import io.reactivex.Single

/**
 * Defines persistence operations for the stored [RapBusInfo]. No method takes a key, so each acts
 * on whatever entries are stored.
 */
interface RapBusInfoDatabase {
    /**
     * Persists RapBusInfo to Realm (insert or replace).
     *
     * @param rapBusInfo The RapBusInfo object to be stored.
     */
    fun insertRapBusInfo(rapBusInfo: RapBusInfo)

    /**
     * Clears all stored RapBusInfo entries.
     */
    fun clearRapBusInfo()

    /**
     * Retrieves the currently stored RapBusInfo.
     *
     * @return Single with the stored RapBusInfo.
     */
    fun findRapBusInfo(): Single<RapBusInfo>

    /**
     * Emits true if at least one RapBusInfo entry exists, false otherwise.
     *
     * @return Single emitting the current check state.
     */
    fun hasRapBusInfo(): Single<Boolean>
}
