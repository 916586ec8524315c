/*
 * Declares the contract for starting an account-linking sign-in at AMAZON_URI and for classifying
 * the redirect URI the app is reopened with. buildAccountLinkingUri produces the authorization
 * request. checkRedirectUriResult turns the returned query into an AppLinkResult, or throws
 * InvalidUriException or StateNotCreatedException. The constants name the query parameters, the
 * preference file and key, and the state token length.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.works

import android.net.Uri

internal const val AMAZON_URI = "https://www.amazon.com/ap/oa"
internal const val QUERY_CLIENT_ID = "client_id"
internal const val QUERY_SCOPE = "scope"
internal const val QUERY_SCOPE_VALUE = "alexa::skills:account_linking frustration_free_setup::device:setup"
internal const val QUERY_RESPONSE_TYPE = "response_type"
internal const val QUERY_RESPONSE_TYPE_VALUE = "code"
internal const val QUERY_REDIRECT_URI = "redirect_uri"
internal const val QUERY_STATE = "state"
internal const val QUERY_CODE = "code"
internal const val QUERY_ERROR = "error"

internal const val AMAZON_LINKING_PREFERENCES_KEY = "amazon_linking_key"
internal const val STATE_KEY = "state_key"

internal const val STATE_LENGTH = 15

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
     * AppOpen stands for a redirect with no query at all, AmazonAccountLinkSuccess carries the
     * code parameter, and AmazonAccountLinkError carries the error parameter's value.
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
