/*
 * Keeps a cached account in front of the remote account service: reads use the cache first, and
 * successful remote reads and saves write back to it.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.data

import com.obmetia.a3m_filtrete_android.data.api.AccountService
import com.obmetia.a3m_filtrete_android.data.cache.AccountInfoCache
import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.data.model.network.AccountResponse

import io.reactivex.Single

import retrofit2.Response

class AccountInfoRepositoryImpl(
    private val accountService: AccountService,
    private val accountInfoCache: AccountInfoCache
) : AccountInfoRepository {

    // Serves the cached account when present, otherwise fetches and caches it
    override fun getAccountInfo(): Single<AccountInfo> {
        // The cache is read when this method is called, not when the Single is subscribed, so an
        // empty cache at call time always yields the remote Single.
        return loadLocally()
            ?: loadRemotely()
    }

    override fun setAccountInfo(accountInfo: AccountInfo): Single<Response<AccountResponse>> {
        return accountService.setAccountInfo(accountInfo).doAfterSuccess {
            // Only a 2xx response updates the cache, so a failed save leaves the previous cached
            // copy in place.
            if (it.isSuccessful) accountInfoCache.setDefault(accountInfo)
        }
    }

    private fun loadLocally() = accountInfoCache.getDefault()?.let {
        Single.just(it)
    }

    private fun loadRemotely() = accountService.getAccountInfo().doAfterSuccess {
        accountInfoCache.setDefault(it)
    }

    override fun hasDataLocally(): Boolean {
        return accountInfoCache.getDefault() != null
    }
}
