/*
 * Runs Facebook login through the SDK's shared login manager. initFacebook starts a fresh login
 * from the held fragment. handleResult then passes the activity result to a lazily created
 * callback manager, which invokes FacebookLoginCallback to produce the response.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import com.obmetia.a3m_filtrete_android.shared.utils.FacebookContextHolder
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

private const val FACEBOOK_EMAIL_PARAM = "email"

class FacebookAuthFacadeImpl(private val contextHolder: FacebookContextHolder) : FacebookAuthFacade {

    private val facebookCallbackManager by lazy { CallbackManager.Factory.create() }

    override fun initFacebook() {
        val facebook = LoginManager.getInstance()
        // Logs out first so the login prompt does not reuse a previous session.
        facebook.logOut()
        facebook.logInWithReadPermissions(contextHolder.fragment, listOf(FACEBOOK_EMAIL_PARAM))
    }

    override fun logout() {
        LoginManager.getInstance().logOut()
    }

    override fun handleResult(result: FacebookResult, onResponseReceived: (FacebookLoginResponse) -> Unit) {
        // The callback is registered before the result is forwarded so that onActivityResult has a
        // listener to notify.
        LoginManager.getInstance().registerCallback(
            facebookCallbackManager,
            FacebookLoginCallback(onResponseReceived)
        )
        facebookCallbackManager.onActivityResult(result.requestCode, result.resultCode, result.data)
    }
}
