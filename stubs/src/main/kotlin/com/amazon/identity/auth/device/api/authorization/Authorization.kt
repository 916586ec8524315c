// Stands in for Login with Amazon's authorization: the consent screen answers with the result a run sets (AuthorizationManager.result), handed on when the RequestContext resumes.
package com.amazon.identity.auth.device.api.authorization

import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.workflow.RequestContext
import org.json.JSONObject

object AuthorizationManager {
    /** What Amazon's consent screen answers with (null: the user cancels). */
    @JvmStatic var result: AuthorizeResult? = null

    @JvmStatic fun authorize(request: AuthorizeRequest) { request.context.pending = request }
}

class AuthorizeRequest private constructor(internal val context: RequestContext, val scopes: List<Scope>) {
    enum class GrantType { AUTHORIZATION_CODE }

    class Builder(private val context: RequestContext) {
        private val scopes = mutableListOf<Scope>()

        fun addScopes(vararg scopes: Scope) = apply { this.scopes += scopes }
        fun forGrantType(grantType: GrantType) = this
        fun withProofKeyParameters(codeChallenge: String, codeChallengeMethod: String) = this
        fun build() = AuthorizeRequest(context, scopes.toList())
    }
}

abstract class AuthorizeListener {
    abstract fun onSuccess(result: AuthorizeResult)
    abstract fun onError(authError: AuthError)
    abstract fun onCancel(authCancellation: AuthCancellation)
}

class AuthorizeResult(val authorizationCode: String, val clientId: String, val redirectURI: String)

class AuthCancellation

class Scope internal constructor(val name: String, val data: JSONObject?)

object ScopeFactory {
    @JvmStatic fun scopeNamed(name: String, scopeData: JSONObject) = Scope(name, scopeData)
}
