/*
 * Declares the single cache key and the contract for enrolling, unenrolling and loading the HVAC
 * pro record, and for checking or clearing the copy held locally.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository

import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.UnenrollHVACProResponse
import io.reactivex.Single

internal const val KEY = "HVACPRO_CACHE_KEY"

interface HvacProRepository {
    fun enrollHvacPro(serviceProId: Int): Single<HVACProResponse>
    fun unenrollHvacPro(serviceProId: Int): Single<UnenrollHVACProResponse>
    fun getHvacPro(): Single<HVACProResponse>
    fun hasDataLocally(): Boolean
    fun clearLocalData()
}
