/*
 * Declares cache-first, cache-only and network dashboard loads; the cache-only path reports an
 * empty cache with CacheIsEmptyException.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.LocationCoordinates
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse

import io.reactivex.Single

interface DashboardRepository {

    fun load(): Single<DashboardResponse>

    fun loadLocally(): Single<DashboardResponse>

    /**
     * Coordinates default to null, which the cache-first load relies on.
     */
    fun loadRemotely(coordinates: LocationCoordinates? = null): Single<DashboardResponse>

    fun hasDataLocally(): Boolean

    class CacheIsEmptyException : Exception("No cached dashboard values available")
}
