/*
 * Maps Facebook login outcomes to FacebookLoginResponse values for a caller-supplied listener. On
 * success it gets an access token through a tracker. If email permission was granted, it fetches
 * the email with a Graph request and reports the token and email; otherwise it logs out and
 * reports Error. Cancellation and SDK errors map directly to Cancelled and Error.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.os.Bundle
import com.obmetia.lib.utils.extensions.logError
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

private const val FACEBOOK_EMAIL_PARAM = "email"
private const val FACEBOOK_FIELDS_KEY = "fields"

class FacebookLoginCallback(
    private val onResponseReceived: (FacebookLoginResponse) -> Unit
) : FacebookCallback<LoginResult> {
    override fun onSuccess(loginResult: LoginResult) {
        val accessToken = loginResult.accessToken

        // The listener runs at once with the login token, and may run again with the new token if
        // the SDK reports a token change.
        FacebookTracker(accessToken).setOnAccessTokenReceivedListener { currentAccessToken ->
            if (accessToken.permissions.contains(FACEBOOK_EMAIL_PARAM)) {
                val request = GraphRequest.newMeRequest(accessToken, null)
                val parameters = Bundle()
                parameters.putString(FACEBOOK_FIELDS_KEY, FACEBOOK_EMAIL_PARAM)
                request.parameters = parameters
                // executeAndWait blocks the calling thread until the Graph response arrives.
                val response = request.executeAndWait()
                // A failed request gives an empty email rather than Error; the reported token
                // comes from the listener's argument.
                val email = if (response.error == null) response.jsonObject.getString(FACEBOOK_EMAIL_PARAM) else ""
                onResponseReceived(FacebookLoginResponse.Success(currentAccessToken.token, email))
            } else {
                LoginManager.getInstance().logOut()
                onResponseReceived(FacebookLoginResponse.Error)
            }
        }
    }

    override fun onCancel() = onResponseReceived(FacebookLoginResponse.Cancelled)

    override fun onError(exception: FacebookException) {
        logError(exception)
        onResponseReceived(FacebookLoginResponse.Error)
    }

    /**
     * Keeps the latest token and delivers it to the listener as soon as both are set, then once
     * more when the SDK reports a token change.
     */
    private class FacebookTracker(var accessToken: AccessToken?) {
        private var onDataReceived: ((AccessToken) -> Unit)? = null

        fun setOnAccessTokenReceivedListener(onReceived: (AccessToken) -> Unit) {
            onDataReceived = onReceived
            notifyDataReceived()
        }

        private fun notifyDataReceived() {
            accessToken?.let {
                onDataReceived?.invoke(it)
            }
        }

        private val accessTokenTracker = object : AccessTokenTracker() {
            override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {
                accessToken = currentAccessToken
                notifyDataReceived()
                // Tracking stops after the first change, so the tracker adds at most one
                // notification.
                stopTracking()
            }
        }

        /**
         * Runs after accessTokenTracker is initialized, because property initializers and init
         * blocks execute in declaration order.
         */
        init {
            accessTokenTracker.startTracking()
        }
    }
}
