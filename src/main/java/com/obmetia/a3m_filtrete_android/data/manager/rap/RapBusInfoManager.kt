/*
 * Contract for preparing RAP bus info and clearing it.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import io.reactivex.Completable

interface RapBusInfoManager {

    fun treatRapBusInfo(): Completable
    fun clearRapBusInfo()
}
