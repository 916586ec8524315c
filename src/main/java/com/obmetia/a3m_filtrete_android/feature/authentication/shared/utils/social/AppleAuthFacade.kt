/*
 * Contract for producing the Apple authorize URL, its redirect target and the matching state.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

interface AppleAuthFacade {
    fun prepareState(): AppleAuth
    fun buildUrl(): String
    val redirectUri: String
}
