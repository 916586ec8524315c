/*
 * Builds the Apple authorize URL, which asks for an authorization code posted back by form to a
 * fixed redirect address, and hands out the state embedded in that URL. The state is created once
 * per instance and shared by both methods.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.net.Uri
import java.security.SecureRandom

class AppleAuthFacadeImpl : AppleAuthFacade {

    override val redirectUri: String = "https://sociallogin.example/ApplePost"
    private val scope = "name email"
    private val clientId = "YOUR_APPLE_SERVICES_ID"

    // Unpredictable value that ties the sign-in response to this request
    private val state = SecureRandom().nextInt(Int.MAX_VALUE).toString()

    /**
     * Query parameters appear in the order they are appended. The state is the per-instance value,
     * so every URL built by one instance carries the same state.
     */
    override fun buildUrl(): String =
        Uri.Builder()
            .scheme("https")
            .authority("appleid.apple.com")
            .path("auth")
            .appendPath("authorize")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("response_mode", "form_post")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("state", state)
            .appendQueryParameter("scope", scope)
            .build()
            .toString()

    /**
     * Returns the state fixed at construction, so it matches any URL this instance builds.
     */
    override fun prepareState(): AppleAuth = AppleAuth(state)
}
