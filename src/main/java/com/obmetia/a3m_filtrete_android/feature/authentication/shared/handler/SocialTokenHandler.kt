package com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler

import android.app.PendingIntent
import android.content.Context
import com.obmetia.a3m_filtrete_android.feature.authentication.logout.LogoutHelperActivity
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties

/**
 * Base class to handle any social account token.
 */
abstract class SocialTokenHandler {

    companion object {
        const val TAG = "[STO]"
        private const val REQUEST_CODE_LOGOUT = 1
    }

    abstract fun logoutIfTokenExpired(context: Context)

    protected fun logout(context: Context, logoutTriggerProperty: AnalyticsLogoutTriggerProperties) {
        // The social session is cleared before the logout activity is launched.
        logoutFromSocial(context)

        // Every logout uses the same request code, updating the extras of any existing pending intent.
        val pendingLogout = PendingIntent.getActivity(
            context,
            REQUEST_CODE_LOGOUT,
            LogoutHelperActivity.intent(context, logoutTriggerProperty),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        pendingLogout.send()
    }

    abstract fun logoutFromSocial(context: Context)

}
