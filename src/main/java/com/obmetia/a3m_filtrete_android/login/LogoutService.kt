/*
 * Wraps LoginApi's logout call, always sending loggedOut as true.
 */
package com.obmetia.a3m_filtrete_android.login

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import io.reactivex.Observable

class LogoutService : ApiBaseService() {

    private val loginApi by lazy { initService(LoginApi::class.java) }

    fun logout(): Observable<Unit> {
        return loginApi.logout(true)
    }
}
