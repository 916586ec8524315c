/*
 * Holds the credentials one provider's sign-on produced. Each subclass fixes its provider name,
 * which is passed on as the request's socialNetwork.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon

sealed class SocialLogin(val name: String) {

    class Google(
        val authCode: String,
        val email: String
    ) : SocialLogin(GOOGLE_NAME)

    class Facebook(
        val token: String,
        val email: String
    ) : SocialLogin(FACEBOOK_NAME)

    class Apple(val state: String) : SocialLogin(APPLE_NAME)
}
