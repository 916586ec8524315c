package com.obmetia.a3m_filtrete_android.data.manager.rap

import io.reactivex.Completable

/**
 * Only the contract is declared here; behaviour depends on the implementation.
 */
interface RapUpdatesManager {

    fun startHandlingDeviceUpdates(): Completable

    fun clearCache()
}
