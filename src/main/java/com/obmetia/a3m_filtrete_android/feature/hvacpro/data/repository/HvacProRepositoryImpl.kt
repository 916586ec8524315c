/*
 * Serves HVAC pro data from HvacProCache when an entry exists, otherwise from HVACProService, and
 * writes each successful enroll or fetch result into the cache under the one shared KEY.
 * Unenrolling calls the service only and leaves the cache as it is, so the cached record stays
 * until clearLocalData is called.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository

import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.api.HVACProService
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.cache.HvacProCache
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.UnenrollHVACProResponse
import io.reactivex.Single

internal class HvacProRepositoryImpl(
    private val hvacProService: HVACProService,
    private val hvacProCache: HvacProCache
) : HvacProRepository {

    /**
     * doAfterSuccess stores the response only after subscribers have received it, and a failed
     * call leaves the cache untouched.
     */
    override fun enrollHvacPro(serviceProId: Int): Single<HVACProResponse> =
        hvacProService.enrollHvacPro(serviceProId)
            .doAfterSuccess { hvacProCache[KEY] = it }

    override fun unenrollHvacPro(serviceProId: Int): Single<UnenrollHVACProResponse> =
        hvacProService.unenrollHvacPro(serviceProId)

    /**
     * The cache is read when getHvacPro is called, not when the Single is subscribed; a hit
     * returns an already-completed Single and makes no network call.
     */
    override fun getHvacPro(): Single<HVACProResponse> =
        loadLocally() ?: loadRemotelly()

    override fun hasDataLocally(): Boolean = hvacProCache[KEY] != null

    override fun clearLocalData() {
        hvacProCache.delete(KEY)
    }

    private fun loadLocally() =
        hvacProCache[KEY]?.let {
            Single.just(it)
        }

    private fun loadRemotelly(): Single<HVACProResponse> =
        hvacProService.getHvacPro()
            .doAfterSuccess {
                hvacProCache[KEY] = it
            }
}
