/*
 * Builds the authorization URI with a fresh random state token saved in private shared
 * preferences, then checks the redirect URI against that token. buildAccountLinkingUri must run
 * before checkRedirectUriResult, which reads the stored token, clears it and only then compares it
 * with the redirect's state parameter. The code or error parameter becomes an AppLinkResult, and
 * clear() wipes the preferences on logout.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.works

import android.content.Context
import android.net.Uri
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler.AppLinkResult.AmazonAccountLinkError
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler.AppLinkResult.AmazonAccountLinkSuccess
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.lib.utils.ClearOnLogout
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class AppLinkingHandlerImpl(
    context: Context,
    private val redirectUri: String = "https://www.home-air.example/smart",
    private val appPropertiesManager: AppPropertiesManager,
) : AppLinkingHandler, ClearOnLogout {
    private val sharedPreferences =
        context.getSharedPreferences(AMAZON_LINKING_PREFERENCES_KEY, Context.MODE_PRIVATE)

    /**
     * Reads and writes go straight to the preferences, so the token outlives this object;
     * assigning null removes the key, and apply() writes asynchronously.
     */
    private var state: String?
        get() = sharedPreferences.getString(STATE_KEY, null)
        set(value) = sharedPreferences.edit().putString(STATE_KEY, value).apply()

    override fun buildAccountLinkingUri(): Uri {
        // A new state must differ from the one stored before
        var newState: String
        do {
            newState = generateRandomState()
        } while (newState == state)
        state = newState

        val appLinking = appPropertiesManager.getAppLinking()
        return Uri.parse(AMAZON_URI).buildUpon()
            .appendQueryParameter(QUERY_CLIENT_ID, appLinking?.amazonClientId)
            .appendQueryParameter(QUERY_SCOPE, QUERY_SCOPE_VALUE)
            .appendQueryParameter(QUERY_RESPONSE_TYPE, QUERY_RESPONSE_TYPE_VALUE)
            .appendQueryParameter(QUERY_REDIRECT_URI, redirectUri)
            .appendQueryParameter(QUERY_STATE, newState)
            .build()
    }

    override fun checkRedirectUriResult(uri: Uri): AppLinkingHandler.AppLinkResult {
        // A redirect without any query counts as a plain app open and needs no stored state.
        if (uri.query == null) {
            return AppLinkingHandler.AppLinkResult.AppOpen
        }
        val state = state ?: throw AppLinkingHandler.StateNotCreatedException()
        val queryState = uri.getQueryParameter(QUERY_STATE)
        // The stored state is used only once, whatever the result
        this.state = null
        // A missing state parameter gives null, which never equals the non-null stored token, so
        // it is rejected too.
        if (state != queryState) {
            throw AppLinkingHandler.InvalidUriException()
        }
        return uri.getAuthorizationCode()
    }

    override fun clear() = sharedPreferences.clear()

    private fun Uri.getAuthorizationCode(): AppLinkingHandler.AppLinkResult {
        val code = getQueryParameter(QUERY_CODE)
        val errorCode = getQueryParameter(QUERY_ERROR)
        // Error wins over code: a URI with both gives AmazonAccountLinkError, and one with neither
        // throws.
        return when {
            errorCode != null -> AmazonAccountLinkError(errorCode)
            code != null -> AmazonAccountLinkSuccess(code)
            else -> throw AppLinkingHandler.InvalidUriException()
        }
    }

    /**
     * The pool holds 62 characters (26 + 26 + 10), and each of the 15 positions is drawn
     * independently with SecureRandom, so characters may repeat. That gives 62^15 possible tokens,
     * and the shuffle does not change the odds.
     */
    private fun generateRandomState(): String = (('a'..'z') + ('A'..'Z') + ('0' .. '9'))
        .shuffled()
        .let { charPool ->
            val random = SecureRandom().asKotlinRandom()
            StringBuilder(STATE_LENGTH)
                .apply {
                    repeat((0 until STATE_LENGTH).count()) {
                        append(charPool.random(random))
                    }
                }
        }.toString()
}
