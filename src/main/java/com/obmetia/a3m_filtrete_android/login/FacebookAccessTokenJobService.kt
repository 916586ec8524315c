/*
 * Background job that refreshes the Facebook access token. If the refresh fails or returns an
 * expired token, it logs the user out of Facebook and opens the expired-token screen. Work should
 * be enqueued only when a current token exists; onHandleWork then starts an asynchronous refresh,
 * and its callback decides the outcome. wasLoginDoneWithFacebook also reports an inconsistent
 * state in which a Facebook token exists without a stored social login.
 */
package com.obmetia.a3m_filtrete_android.login

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.obmetia.a3m_filtrete_android.core.JOB_ID_FACEBOOK_TOKEN
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import com.facebook.AccessToken
import com.facebook.AccessToken.AccessTokenRefreshCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager

class FacebookAccessTokenJobService : JobIntentService() {

    companion object {
        const val TAG = "[FAT]"

        private fun isFacebookAccessTokenNotNull(): Boolean = AccessToken.getCurrentAccessToken() != null

        fun wasLoginDoneWithFacebook(): Boolean {
            val isSocialLogin = AuthenticationRepository.isSocialLogin()
            val isFacebookTokenNotNull = isFacebookAccessTokenNotNull()

            // A Facebook token without a stored social login is logged as a terrible failure, but
            // the method still returns false.
            if (!isSocialLogin && isFacebookTokenNotNull) {
                logTerribleFailure("Facebook Access Token is not null, but it's not a social login.", TAG)
            }
            return isSocialLogin && isFacebookTokenNotNull
        }

        fun enqueueWork(context: Context) =
            JobIntentService.enqueueWork(context, FacebookAccessTokenJobService::class.java, JOB_ID_FACEBOOK_TOKEN, Intent())
    }

    override fun onHandleWork(intent: Intent) {
        if (AccessToken.getCurrentAccessToken() != null) {
            // The refresh is asynchronous, so onHandleWork returns before either callback fires.
            AccessToken.refreshCurrentAccessTokenAsync(createTokenRefreshCallback())
        } else {
            logTerribleFailure("Handling work for a null Token. Work shouldn't have been enqueued.", TAG)
        }
    }

    private fun createTokenRefreshCallback(): AccessTokenRefreshCallback =
        object : AccessTokenRefreshCallback {
            override fun OnTokenRefreshed(accessToken: AccessToken) {
                log("Facebook Access Token was refreshed, token.isExpired=${accessToken.isExpired}.", TAG)
                if (accessToken.isExpired) {
                    onInvalidToken()
                }
            }

            override fun OnTokenRefreshFailed(exception: FacebookException) {
                logError(exception, "Facebook Access Token was not refreshed.", TAG)
                onInvalidToken()
            }
        }

    private fun onInvalidToken() {
        LoginManager.getInstance().logOut()
        // After the Facebook session is logged out, the expired-token activity is started by
        // sending a PendingIntent built from this service's context.
        FacebookExpiredTokenHelperActivity.intent(this).apply {
            val pendingIntent = PendingIntent.getActivity(this@FacebookAccessTokenJobService,
                    1,
                    this,
                    0)
            pendingIntent.send()
        }
    }
}
