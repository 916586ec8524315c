/*
 * Declares the account and user-profile calls as Rx types. Account info is read and written as
 * AccountInfo, and the write returns the raw HTTP response. User info is written with a
 * completion-only request and read back as a UserProfile.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.AccountResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Response

interface AccountService {
    fun setAccountInfo(accountInfo: AccountInfo) : Single<Response<AccountResponse>>
    fun getAccountInfo() : Single<AccountInfo>
    fun setUserInfo(userInfoRequest: UserInfoRequest) : Completable
    fun getUserInfo() : Single<UserProfile>
}
