/*
 * Makes sure RAP bus info is ready for an account with a RAP device. Without one, it fails with
 * NoRapException. Otherwise it loads the stored info and compares both token expirations with the
 * current time in epoch seconds. It fetches fresh info remotely only when one of them has passed.
 * Clearing is passed straight to the repository.
 */
package com.obmetia.a3m_filtrete_android.data.manager.rap

import com.obmetia.a3m_filtrete_android.data.model.RapBusInfo
import com.obmetia.a3m_filtrete_android.data.preferences.DevicePreferences
import com.obmetia.a3m_filtrete_android.data.repository.RapBusInfoRepository
import com.obmetia.lib.utils.extensions.log

import io.reactivex.Completable

import java.util.Date
import java.util.concurrent.TimeUnit

class RapBusInfoManagerImpl(
    private val rapBusInfoRepository: RapBusInfoRepository,
    private val devicePreferences: DevicePreferences
) : RapBusInfoManager {

    override fun treatRapBusInfo(): Completable {
        return when {
            // Accounts without a RAP device get an error rather than a silent completion, so
            // subscribers see NoRapException in onError.
            !devicePreferences.hasRap -> Completable.error(NoRapException())

            else -> {
                log("Loading RAP bus info", LOG_TAG)
                // An error from either the local or the remote load ends the Completable with that
                // error. The value of a successful remote load is dropped by ignoreElement.
                rapBusInfoRepository
                    .loadRapBusInfo(true)
                    .flatMapCompletable {
                        val (currentTimestamp,
                            sasExpiration,
                            accessExpiration) = prepareTimestamps(it)

                        // Reload remotely once either token has expired
                        when {
                            (currentTimestamp > sasExpiration) ||
                                    (currentTimestamp > accessExpiration) -> rapBusInfoRepository.loadRapBusInfoRemotely(true)
                                .doOnSuccess { log("Loaded remote RAP bus info", LOG_TAG) }
                                .ignoreElement()
                            else -> {
                                log("Loaded local RAP bus info", LOG_TAG)
                                Completable.complete()
                            }
                        }
                    }
            }
        }
    }

    override fun clearRapBusInfo() {
        log("Clearing RAP bus info", LOG_TAG)
        rapBusInfoRepository.clearRapBusInfo()
    }

    private fun prepareTimestamps(rapBusInfo: RapBusInfo): Triple<Long, Long, Long> {
        // A missing token counts as expiring at 0, which any current time exceeds, so a missing
        // token always forces a remote reload.
        return Triple(
            getCurrentEpochTimestamp(),
            rapBusInfo.sasToken?.expirationTimestamp ?: 0L,
            rapBusInfo.accessToken?.expirationTimestamp ?: 0L
        )
    }

    /**
     * Date().time is epoch milliseconds. Converting to seconds truncates, e.g. 5,999 ms becomes 5
     * s, and the expirations are compared against this seconds value.
     */
    private fun getCurrentEpochTimestamp(): Long = TimeUnit.MILLISECONDS.toSeconds(
        Date().time
    )

    class NoRapException :
        RuntimeException("No RAP device in account")
}
