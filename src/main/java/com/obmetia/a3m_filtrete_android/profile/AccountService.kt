/*
 * Wraps a lazily built account API client so callers get account and user-settings requests as
 * RxJava Observables. Most calls pass straight through. getUserInfo converts the API payload into
 * UserSettings and reports its region and the user language to MixpanelManager before passing it
 * on.
 */
package com.obmetia.a3m_filtrete_android.profile

import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

import io.reactivex.Observable

import retrofit2.Response

class AccountService(private val mixpanelManager: MixpanelManager) : ApiBaseService() {

    /**
     * The client is built by initService on first use, not when the service is constructed.
     */
    private val accountAPI: AccountAPI by lazy {
        initService(AccountAPI::class.java)
    }

    fun getAccountInfo(): Observable<AccountInfo> {
        return accountAPI.getAccountInfo()
    }

    fun setAccountInfo(accountInfo: AccountInfo): Observable<Response<AccountResponse>> {
        return accountAPI.setAccountInfo(accountInfo)
    }

    fun getUserInfo(): Observable<UserSettings> {
        return accountAPI.getUserInfo()
            .map { UserSettings.fromApi(it) }
            .flatMap {
                mixpanelManager.informGetUserInfoApiCalled(it.region, SupportedLocales.retrieveUserLanguage())
                Observable.just(it)
            }
    }

    fun setUserInfo(userSettings: UserSettings): Observable<Any> {
        return accountAPI.setUserInfo(userSettings.toApi())
    }
}
