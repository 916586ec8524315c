/*
 * Builds the sign-in URL through the facade and recognises the redirect page by exact URL match.
 * It then turns that page's body text into one view outcome: the parsed state picks success,
 * cancel or not-authorized. Any other state, or a parse failure, is logged and reported as an
 * unknown error.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple

import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuth
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuthFacade
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.gson.Gson

private const val SUCCESS_STATE = "success"
private const val UNAUTHORIZED_STATE = "failure"
private const val CANCEL_STATE = "cancel"

class ApplePresenter(
    private val view: AppleAuthContract.View,
    private val appleAuthFacade: AppleAuthFacade
) : AppleAuthContract.Presenter {

    override fun buildUrl() {
        view.loadUrl(appleAuthFacade.buildUrl())
    }

    override fun shouldGetBody(url: String) = url == appleAuthFacade.redirectUri

    override fun validateResponse(response: String) {
        // evaluateJavascript yields a JSON-encoded string, so the outer quotes are cut and the
        // backslashes dropped. For example, "{\"state\":\"cancel\"}" becomes {"state":"cancel"}.
        val fixedResult = response.substring(1, response.length - 1).replace("\\", "")

        try {
            val auth = Gson().fromJson(fixedResult, AppleAuth::class.java)

            when (auth.state) {
                // On success the view gets the facade's prepareState() result, not the parsed
                // object.
                SUCCESS_STATE -> view.showSuccessLogin(appleAuthFacade.prepareState())
                CANCEL_STATE -> view.finishScreen()
                UNAUTHORIZED_STATE -> view.showNotAuthorized()
                else -> throw Exception("SIWA unknown error")
            }

        } catch (e: Exception) {
            logTerribleError(e, "Sign in with Apple failed with an unknown error. Response -> $fixedResult")
            view.showUnknownError()
        }
    }
}
