package com.obmetia.a3m_filtrete_android.data.manager.rap

import io.reactivex.Completable

/**
 * 120000 ms, passed as the wait for each topic read.
 */
internal const val DEFAULT_TIMEOUT_MS = 2 * 60 * 1000L // 2 minutes
/**
 * Such responses are filtered out before being parsed.
 */
internal const val NO_CONTENT_CODE = 204 // response when no messages are found

/**
 * Only the contract is declared here; behaviour depends on the implementation.
 */
interface RapUpdatesManager {

    fun startHandlingDeviceUpdates(): Completable

    fun clearCache()
}
