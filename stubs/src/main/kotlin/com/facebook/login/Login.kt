// Stands in for Facebook Login: logging in answers with the token a run sets (LoginManager.account) when the login screen returns.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

internal const val LOGIN_REQUEST_CODE = 0xface

/**
 * LoginResult holds only the token here, while Facebook's LoginResult also carries the sets of
 * permissions the user just granted and just denied.
 */
class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    fun logOut() = AccessToken.setCurrentAccessToken(null)

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) =
        activity.startActivityForResult(Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toTypedArray()), LOGIN_REQUEST_CODE)

    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>) =
        fragment.startActivityForResult(Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toTypedArray()), LOGIN_REQUEST_CODE)

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbackManager.callbacks[LOGIN_REQUEST_CODE] = { resultCode ->
            val token = account
            when {
                resultCode != Activity.RESULT_OK -> callback.onCancel()
                token == null -> callback.onError(FacebookException("login failed"))
                else -> {
                    AccessToken.setCurrentAccessToken(token)
                    callback.onSuccess(LoginResult(token))
                }
            }
        }
    }

    companion object {
        /** The token Facebook's login screen answers with: the user's, with the permissions they granted. */
        @JvmStatic var account: AccessToken? = null
        private val instance = LoginManager()
        @JvmStatic fun getInstance() = instance
    }
}
