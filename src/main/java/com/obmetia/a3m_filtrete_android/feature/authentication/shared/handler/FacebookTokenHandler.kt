/*
 * Logs out with the expired trigger when the SDK's current access token is missing, expired, or
 * has expired data access. Signing out of the provider goes through the SDK's login manager.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler

import android.content.Context
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.facebook.AccessToken
import com.facebook.login.LoginManager

/**
 * Facebook Token Handler.
 */
class FacebookTokenHandler : SocialTokenHandler() {

    override fun logoutIfTokenExpired(context: Context) {
        val accessToken = AccessToken.getCurrentAccessToken()
        // A missing token is treated the same as an expired one and also triggers logout.
        if (accessToken == null ||
            accessToken.isExpired ||
            accessToken.isDataAccessExpired
        ) {
            logout(context, AnalyticsLogoutTriggerProperties.EXPIRED)
        }
    }

    override fun logoutFromSocial(context: Context) {
        LoginManager.getInstance().logOut()
    }
}
