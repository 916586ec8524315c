/*
 * Forwards login, social-login and refresh calls to LoginApi. It also supplies the
 * interceptResponse hook inherited from ApiBaseService. That hook turns a response into one of two
 * exceptions, chosen by whether the body reports an inactive account.
 */
package com.obmetia.a3m_filtrete_android.login

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import io.reactivex.Observable
import okhttp3.Request
import retrofit2.Call
import retrofit2.Response

class LoginService : ApiBaseService() {

    /**
     * The Retrofit proxy is built by initService on first use, not when the service is
     * constructed.
     */
    private val loginApi by lazy { initService(LoginApi::class.java) }

    fun login(email: String, password: String): Observable<Response<LoginResponse>> {
        return loginApi.login(email, password)
    }

    fun socialUserExists(email: String): Observable<SocialUserExistsResponse> {
        return loginApi.socialUserExists(email)
    }

    /**
     * Only the email, name and picture come from SocialLoginData. Both email preference flags are
     * always sent as null.
     */
    fun socialLogin(socialLoginData: SocialLoginData): Observable<LoginResponse> {
        return loginApi.socialLogin(
            socialLoginData.email,
            socialLoginData.firstName,
            socialLoginData.lastName,
            socialLoginData.picture,
            null,
            null
        )
    }

    /**
     * The Call is only created here; it is not executed. The refresh token is read from
     * AuthenticationRepository each time this runs.
     */
    fun refreshToken(): Call<LoginResponse> {
        return loginApi.refreshToken(AuthenticationRepository.retrieveRefreshToken())
    }

    // An intercepted login response is always a failure: tell an inactive account apart from bad credentials.
    override fun interceptResponse(response: okhttp3.Response): Request {
        // The body must be read before choosing the exception, because the return type never
        // yields a Request. Both paths throw.
        if (isAccountNotActivated(response)) {
            throw AccountNotActivatedException(response)
        }
        throw InvalidCredentialException(response)
    }

    /**
     * string() reads the whole body. A null body, or text without the marker, gives false and so
     * leads to InvalidCredentialException.
     */
    private fun isAccountNotActivated(response: okhttp3.Response) =
        response.body()?.string()?.contains(ACCOUNT_NOT_ACTIVATED_ERROR_MESSAGE) == true

    /**
     * Both exceptions carry the raw OkHttp response so handlers can inspect its status.
     */
    class AccountNotActivatedException(val response: okhttp3.Response) : Exception()

    class InvalidCredentialException(val response: okhttp3.Response) : Exception()

    companion object {
        private const val ACCOUNT_NOT_ACTIVATED_ERROR_MESSAGE = "Account not activated"
    }
}
