/*
 * Implements AccountService by delegating to a Retrofit interface built by initService. Account
 * calls pass through untouched. The user-info read converts the network UserInfo into a
 * UserProfile and reports the call to analytics. Each returned Rx type is cold, so its request
 * runs only when the caller subscribes.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.data.model.UserInfo
import com.obmetia.a3m_filtrete_android.data.model.UserProfile
import com.obmetia.a3m_filtrete_android.data.model.network.AccountResponse
import com.obmetia.a3m_filtrete_android.data.model.network.UserInfoRequest
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT

class AccountServiceImpl(
        private val accountAPI: Api = initService(Api::class.java),
        private val analyticsTrigger: AnalyticsTrigger
) : AccountService {

    override fun getAccountInfo(): Single<AccountInfo> =
            accountAPI.getAccountInfo()

    override fun setAccountInfo(accountInfo: AccountInfo): Single<Response<AccountResponse>> =
            accountAPI.setAccountInfo(accountInfo)

    override fun getUserInfo(): Single<UserProfile> =
        accountAPI.getUserInfo()
                .map { UserProfile.fromApi(it) }
                .doOnSuccess {
                    analyticsTrigger.informGetUserInfoApiCalled(
                            it.region.code,
                            SupportedLocales.retrieveUserLanguage().code
                    )
                }

    override fun setUserInfo(userInfoRequest: UserInfoRequest): Completable =
            accountAPI.setUserInfo(userInfoRequest)

    interface Api {

        @GET("GetAccountInfo")
        fun getAccountInfo(): Single<AccountInfo>

        @PUT("SetAccountInfo")
        fun setAccountInfo(@Body accountInfo: AccountInfo): Single<Response<AccountResponse>>

        // Only the two user-info endpoints carry this Version header annotation; the account-info
        // calls have none.
        @Headers("Version: 4.0")
        @PUT("SetUserInfo")
        fun setUserInfo(@Body userInfo: UserInfoRequest): Completable

        @Headers("Version: 4.0")
        @GET("GetUserInfo")
        fun getUserInfo(): Single<UserInfo>
    }

}
