package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon

/**
 * Names passed to SocialLogin and copied into SocialLoginRequest.name.
 */
internal const val APPLE_NAME = "Apple"
internal const val FACEBOOK_NAME = "Facebook"
internal const val GOOGLE_NAME = "Google"
