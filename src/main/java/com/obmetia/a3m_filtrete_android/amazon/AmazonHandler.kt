/*
 * Runs a Login with Amazon authorization-code grant with PKCE for one smart filter. authorize()
 * makes a fresh code verifier, hashes it into an S256 challenge, and requests the dash:replenish
 * scope built from the filter's serial and model. The listener registered at construction then
 * passes the filter ID, authorization code, client ID, redirect URI and stored verifier to the
 * onSuccess callback. The verifier field is shared state, so authorize() must run before a success
 * result arrives.
 */
package com.obmetia.a3m_filtrete_android.amazon

import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.Scope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.BuildConfig
import com.obmetia.a3m_filtrete_android.main.filter.SmartFilterViewModel
import com.obmetia.a3m_filtrete_android.util.log
import com.google.gson.Gson
import java.security.SecureRandom
import org.json.JSONObject
import kotlin.text.Regex

class AmazonHandler(
    private val requestContext: RequestContext,
    private val filter: SmartFilterViewModel,
    private val onSuccess: (String, String, String, String, String) -> Unit
) {

    private val gson = Gson()

    /**
     * Only authorize() sets this field, and each call overwrites it, so a success result is paired
     * with the most recent verifier.
     */
    private lateinit var codeVerifier: String

    init {
        requestContext.registerListener(object : AuthorizeListener() {
            override fun onSuccess(result: AuthorizeResult) {
                onSuccess.invoke(
                    filter.filterId,
                    result.authorizationCode,
                    result.clientId,
                    result.redirectURI,
                    codeVerifier
                )
            }
            // Errors and cancellations are only logged. The callback is not invoked and the
            // verifier is left as it is.
            override fun onError(authError: AuthError) =
                log("Error during authorization the application. Please try again.", TAG)

            override fun onCancel(authCancellation: AuthCancellation) =
                log("Authorization cancelled.", TAG)
        })
    }

    fun resumeAmazonHandler() = requestContext.onResume()

    fun authorize() {
        codeVerifier = generateRandomString()
        val codeChallenge = removeCharactersNotAllowed(codeVerifier)
        var scope = generateScope(filter.drsSerialNumber, filter.drsDeviceModel)
        AuthorizationManager.authorize(
            AuthorizeRequest.Builder(requestContext)
                .addScopes(scope)
                .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                .withProofKeyParameters(codeChallenge, CODE_CHALLENGE_METHOD)
                .build()
        )
    }

    /**
     * Serializes AmazonScope with Gson and then reparses it into the JSONObject that scopeNamed
     * takes. The test-device flags come from the build config.
     */
    private fun generateScopeData(serial: String, model: String): JSONObject {
        val scopeData = gson.toJson(
            AmazonScope(
                deviceModel = model,
                serial = serial,
                isTestDevice = BuildConfig.IS_TEST_DEVICE,
                shouldIncludeNonLive = BuildConfig.SHOULD_INCLUDE_NON_LIVE
            )
        )
        return JSONObject(scopeData)
    }

    private fun generateRandomString(): String {
        val random = SecureRandom()
        val text = StringBuilder()
        // nextInt(85) returns 0 to 84, so after adding 43 the length falls between 43 and 127
        // inclusive.
        val length = (SecureRandom()).nextInt(CODE_VERIFIER_MAX_LENGTH - CODE_VERIFIER_MIN_LENGTH) +
                CODE_VERIFIER_MIN_LENGTH
        // Draw characters until the verifier reaches the chosen length; disallowed ones are skipped
        while (text.length < length) {
            // Candidates cover the 96 code points from a space upward. Characters outside the
            // allowed set, such as a space or '!', are discarded and another is drawn.
            val value = ' ' + random.nextInt(96)
            if (codeVerifierAllowedCharacters.contains(value)) text.append(value)
        }
        return text.toString()
    }

    /**
     * The encoder is called without NO_PADDING or NO_WRAP. A 32-byte digest therefore encodes to
     * 44 characters ending in one '=', followed by a line break. Removing the '=' leaves 43
     * characters, and trim() then drops the line break.
     */
    private fun removeCharactersNotAllowed(codeVerifier: String): String {
        var challenge = AmazonCrypto.base64Encode(codeVerifier)
        val pattern = Regex(codeChallengeNotAllowedCharactersRegex)
        if (challenge.contains(pattern)) {
            challenge = challenge.replace(pattern, "").trim()
        }
        return challenge
    }

    private fun generateScope(serial: String, model: String): Scope {
        return ScopeFactory.scopeNamed(
            scope,
            generateScopeData(serial, model)
        )
    }

    companion object {
        private const val TAG = "[AMAZON]"
        private const val scope = "dash:replenish"
        private const val CODE_VERIFIER_MIN_LENGTH = 43
        private const val CODE_VERIFIER_MAX_LENGTH = 128
        private const val CODE_CHALLENGE_METHOD = "S256"
        /**
         * Matches only Base64 padding. URL-safe encoding already leaves out '+' and '/'.
         */
        private const val codeChallengeNotAllowedCharactersRegex = "[=]"
        /**
         * The only characters generateRandomString keeps when building the verifier.
         */
        private const val codeVerifierAllowedCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~"
    }
}
