/*
 * Bundles social sign-in input and infers the provider from it: a non-blank token means Facebook,
 * and a non-blank state means Apple.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.model

data class SocialLoginRequest(
    val socialNetwork: String = "",
    val socialToken: String? = null,
    val authCode: String? = null,
    val state: String? = null,
    val emailMonthlyReport: Boolean? = null,
    val emailBrandUpdates: Boolean? = null,
    var email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
) {
    /**
     * Evaluated once at construction, it is true only when both token and state are null or blank.
     */
    val isGoogleLogin = !isFacebookLogin() && !isAppleLogin()
    fun isFacebookLogin() = socialToken?.isNotBlank() ?: false
    fun isAppleLogin() = state?.isNotBlank() ?: false
}
