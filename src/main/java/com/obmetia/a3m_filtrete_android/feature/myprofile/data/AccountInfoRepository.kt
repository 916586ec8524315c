/*
 * Defines how account data is loaded, saved with its raw HTTP response returned, and checked for a
 * locally held copy.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.data

import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.data.model.network.AccountResponse

import io.reactivex.Single

import retrofit2.Response

interface AccountInfoRepository {
    fun getAccountInfo(): Single<AccountInfo>

    fun setAccountInfo(accountInfo: AccountInfo): Single<Response<AccountResponse>>

    fun hasDataLocally(): Boolean
}
