/*
 * Declares access to the user's profile: sending profile data to the server, updating it, fetching
 * it, reading a cached copy that may be null, and checking whether local data exists.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import io.reactivex.Completable
import io.reactivex.Single

interface UserInfoRepository {

    fun setUserInfo(
        userInfoRequest: UserInfoRequest
    ): Completable

    fun updateUserInfo(userProfile: UserProfile)

    fun getUserInfo(
    ): Single<UserProfile>

    fun getCachedUserInfo(): UserProfile?

    fun getUserInfoRemotely(): Single<UserProfile>

    fun hasDataLocally(): Boolean
}
