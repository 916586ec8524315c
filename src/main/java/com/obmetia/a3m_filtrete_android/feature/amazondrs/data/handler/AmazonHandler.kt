/*
 * Runs a Login with Amazon authorization-code request with PKCE parameters for a filter's DRS
 * device and hands the resulting code to a caller callback. start registers a listener on the
 * RequestContext, and authorize builds and sends the request. The listener's onSuccess then
 * combines the SDK result with the stored verifier into an AuthorizationResult. The verifier lives
 * in the companion object, so every instance shares it; stop clears it and swaps in a listener
 * with an empty callback.
 */
package com.obmetia.a3m_filtrete_android.feature.amazondrs.data.handler

import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.Scope
import com.amazon.identity.auth.device.api.authorization.ScopeFactory
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.feature.amazondrs.AmazonCrypto
import com.obmetia.a3m_filtrete_android.feature.amazondrs.data.model.AmazonScope
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.gson.Gson
import java.security.SecureRandom
import org.json.JSONObject

internal const val TAG = "[AMAZON]"

/**
 * generateRandomString uses the max as an exclusive upper bound, so verifier lengths reach 127,
 * not 128.
 */
internal const val CODE_VERIFIER_MIN_LENGTH = 43
internal const val CODE_VERIFIER_MAX_LENGTH = 128
/**
 * Despite the names, these are a character-code offset and range width: codes come out as 32 +
 * nextInt(96), so 32 to 127.
 */
internal const val RANDOM_CHAR_MIN_LENGTH = 32
internal const val RANDOM_CHAR_MAX_LENGTH = 96
internal const val CODE_CHALLENGE_METHOD = "S256"

internal class AmazonHandler(
    private val requestContext: RequestContext,
    private val filterId: String,
    private val drsModel: String,
    private val drsSerialNumber: String
) {

    companion object {
        /**
         * Null means no authorization is in flight, and onSuccess then logs an error instead of
         * calling back.
         */
        private var codeVerifier: String? = null
    }

    /**
     * Its fields match the parameters of AmazonService.linkDRSDevice.
     */
    data class AuthorizationResult(
        val filterId: String,
        val authCode: String,
        val clientId: String,
        val redirectUri: String,
        val codeVerifier: String
    )

    private lateinit var authorizeListener: AuthorizeListener
    private val gson = Gson()
    private val codeVerifierAllowedCharacters =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~"
    private val codeChallengeNotAllowedCharactersRegex = "[=]"
    private val scope = "dash:replenish"

    /**
     * Must run before stop, because stop reads the lateinit authorizeListener and throws if it was
     * never set.
     */
    fun start(onSuccess: (AuthorizationResult) -> Unit) {
        authorizeListener = CustomAuthorizeListener(onSuccess)
        requestContext.registerListener(authorizeListener)
        log("Amazon listener registered.", TAG)
    }

    fun stop() {
        codeVerifier = null
        // After unregistering, a listener with an empty callback takes its place, so a late result
        // no longer reaches the old onSuccess; with codeVerifier now null it only logs an error.
        requestContext.unregisterListener(authorizeListener)
        requestContext.registerListener(CustomAuthorizeListener { })
        log("Amazon listener unregistered.", TAG)
    }

    fun resumeAmazonHandler() {
        requestContext.onResume()
        log("Amazon context resumed.", TAG)
    }

    fun authorize() {

        // Each call replaces the shared verifier, so a result that arrives later is paired with
        // the newest one.
        codeVerifier = generateRandomString()

        val codeChallenge = removeCharactersNotAllowed(codeVerifier!!)

        // This local scope shadows the field that holds the scope name.
        val scope = generateScope(drsSerialNumber, drsModel)

        val request = AuthorizeRequest.Builder(requestContext)
            .addScopes(scope)
            .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
            .withProofKeyParameters(codeChallenge, CODE_CHALLENGE_METHOD)
            .build()

        log("Amazon authorize for serial: $drsSerialNumber and model: $drsModel.", TAG)

        AuthorizationManager.authorize(request)
    }

    private fun generateScope(serial: String, model: String): Scope =
        ScopeFactory.scopeNamed(scope, generateScopeData(serial, model))

    /**
     * Serializes AmazonScope with Gson and reparses it as an org.json JSONObject, which is the
     * type ScopeFactory.scopeNamed takes.
     */
    private fun generateScopeData(serial: String, model: String): JSONObject {
        val scopeDataJSonString =
            gson.toJson(AmazonScope(model, serial, false, false))

        return JSONObject(scopeDataJSonString)
    }

    // Draws random printable characters and keeps only the ones allowed in a code verifier
    private fun generateRandomString(): String {
        // The result holds 43 + nextInt(85) characters, so 43 to 127; draws repeat until it
        // reaches that length.
        val byteGenerator = SecureRandom()
        val sb = StringBuilder()
        val targetLength = SecureRandom().nextInt(CODE_VERIFIER_MAX_LENGTH - CODE_VERIFIER_MIN_LENGTH) + CODE_VERIFIER_MIN_LENGTH

        while (sb.length < targetLength) {
            // Of the 96 codes 32 to 127, only the 66 in codeVerifierAllowedCharacters are kept, so
            // about two draws in three add a character.
            val characterInt = RANDOM_CHAR_MIN_LENGTH + byteGenerator.nextInt(RANDOM_CHAR_MAX_LENGTH)
            val randomCharacter = characterInt.toChar()

            if (codeVerifierAllowedCharacters.contains(randomCharacter)) {
                sb.append(randomCharacter)
            }
        }

        return sb.toString()
    }

    private fun removeCharactersNotAllowed(codeVerifier: String): String {
        // The challenge is what AmazonCrypto.base64Encode returns for the verifier, with any '='
        // removed and the result trimmed; for example, an encoded 'ab==' becomes 'ab'.
        var codeChallenge = AmazonCrypto.base64Encode(codeVerifier)

        if (Regex(codeChallengeNotAllowedCharactersRegex).containsMatchIn(codeChallenge)) {
            codeChallenge = codeChallenge.replace(
                Regex(codeChallengeNotAllowedCharactersRegex),
                ""
            ).trim()
        }

        return codeChallenge
    }

    private inner class CustomAuthorizeListener(
        private val onSuccess: (AuthorizationResult) -> Unit
    ) : AuthorizeListener() {
        override fun onSuccess(result: AuthorizeResult) {
            log("Success during authorization the application.", TAG)

            // codeVerifier is null here if stop ran before the result arrived or authorize was
            // never called.
            if (codeVerifier != null) {

                onSuccess(
                    AuthorizationResult(
                        filterId = filterId,
                        authCode = result.authorizationCode,
                        clientId = result.clientId,
                        redirectUri = result.redirectURI,
                        codeVerifier = codeVerifier!!
                    )
                )

            } else {
                logTerribleError("Invalid Amazon code verifier")
            }
        }

        /**
         * Errors and cancellations are only logged; the onSuccess callback is not invoked for
         * them.
         */
        override fun onError(authError: AuthError) {
            log("Error during authorization the application. Please try again.", TAG)
        }

        override fun onCancel(authCancellation: AuthCancellation) {
            log("Authorization cancelled.", TAG)
        }
    }
}
