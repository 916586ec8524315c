/*
 * Asks the authentication service whether the social access token is still valid. When the server
 * reports it invalid, it runs the shared logout with the expired trigger. Signing out of the
 * provider itself does nothing here.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler

import android.annotation.SuppressLint
import android.content.Context
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationService
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.obmetia.lib.utils.extensions.log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppleTokenHandler(private val authenticationService: AuthenticationService) : SocialTokenHandler() {

    /**
     * The Disposable returned by subscribe is not kept, which this lint check would otherwise
     * flag.
     */
    @SuppressLint("CheckResult")
    override fun logoutIfTokenExpired(context: Context) {
        // The request runs on the io scheduler and its result is handled on the main thread. A
        // failed request is only logged and never leads to logout, and the empty error consumer
        // stops RxJava from reporting the error as unhandled.
        authenticationService
            .checkSocialAccessToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                if (!response.validAccessToken) {
                    logout(context, AnalyticsLogoutTriggerProperties.EXPIRED)
                }
            }
            .doOnError {
                log("Unable to validate Apple token")
            }
            .subscribe({ }, { })
    }

    override fun logoutFromSocial(context: Context) {
        // Nothing to do here
    }
}
