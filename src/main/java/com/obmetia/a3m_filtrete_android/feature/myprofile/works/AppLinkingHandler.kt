package com.obmetia.a3m_filtrete_android.feature.myprofile.works

import android.net.Uri

interface AppLinkingHandler {
    fun buildAccountLinkingUri(): Uri

    /**
     * @param uri Redirect Uri the app was opened with.
     * @return A sealed AppLinkResult object.
     */
    fun checkRedirectUriResult(uri: Uri): AppLinkResult

    interface ResultCallback {
        fun onSuccessAmazonDeepLink(authCode: String)
        fun onErrorAmazonDeepLink()
    }

    class InvalidUriException : RuntimeException("The provided URI isn't acceptable")

    class StateNotCreatedException : RuntimeException("There's no valid state to compare")

    /**
     * Outcome of a redirect: AppOpen for a Uri with no query, otherwise either the code or the
     * error value the redirect carried.
     */
    sealed class AppLinkResult {
        data class AmazonAccountLinkSuccess(val code: String) : AppLinkResult()
        data class AmazonAccountLinkError(val error: String) : AppLinkResult()
        object AppOpen : AppLinkResult()
    }

    companion object {
        const val ERROR_ACCESS_DENIED = "access_denied"
    }
}
