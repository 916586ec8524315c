/*
 * Declares local, remote and combined loads of RapBusInfo, plus save and clear. Because shouldSave
 * defaults to false, remote results are stored only when the caller asks for it.
 */
package com.obmetia.a3m_filtrete_android.data.repository

import com.obmetia.a3m_filtrete_android.data.model.RapBusInfo
import io.reactivex.Single

interface RapBusInfoRepository {

    fun loadRapBusInfoRemotely(shouldSave: Boolean = false): Single<RapBusInfo>

    fun loadRapBusInfoLocally(): Single<RapBusInfo>

    fun loadRapBusInfo(shouldSave: Boolean = false): Single<RapBusInfo>

    fun saveRapBusInfo(rapBusInfo: RapBusInfo)

    fun clearRapBusInfo()
}
