/*
 * Builds intents that open AuthenticationActivity. The second variant flags a logout and carries
 * the last email, which the activity reads only because LOGOUT_KEY is true.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import android.content.Context
import android.content.Intent

class AuthenticationViewFactory {

    fun intent(context: Context): Intent =
        Intent(context, AuthenticationActivity::class.java)

    fun intent(context: Context, lastLoggedEmail: String) =
        Intent(context, AuthenticationActivity::class.java).apply {
            putExtra(AuthenticationActivity.LOGOUT_KEY, true)
            putExtra(AuthenticationActivity.LAST_LOGGED_EMAIL_KEY, lastLoggedEmail)
        }

}
