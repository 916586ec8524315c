/*
 * Sends email and social sign-up requests for one region, using email preferences fixed when the
 * service is built. The two Retrofit interfaces are created lazily by initService on first use.
 * The overridden header builder adds the region code on top of the base headers. The preference
 * flags passed to the constructor go out with both calls.
 */
package com.obmetia.a3m_filtrete_android.signup

import com.obmetia.a3m_filtrete_android.core.services.ApiBaseService
import com.obmetia.a3m_filtrete_android.login.LoginApi
import com.obmetia.a3m_filtrete_android.login.LoginResponse
import com.obmetia.a3m_filtrete_android.login.SocialLoginData
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales
import io.reactivex.Observable
import okhttp3.Request

class SignUpService(private val region: SupportedLocales.Region, private val allowMonthlyReportEmails: Boolean, private val allowBrandUpdateEmails: Boolean) : ApiBaseService() {
    private val signUpApi: SignUpApi by lazy { initService(SignUpApi::class.java) }
    private val loginApi: LoginApi by lazy { initService(LoginApi::class.java) }

    override fun requestHeaderBuilder(originalRequest: Request): Request.Builder {
        return super.requestHeaderBuilder(originalRequest)
                .header(HEADER_USER_REGION, region.code)
    }

    fun signUp(email: String, password: String): Observable<SignupResponse> {
        return signUpApi.signUp(email, password, allowMonthlyReportEmails, allowBrandUpdateEmails)
    }

    /**
     * Social sign-up goes through the login API's socialLogin endpoint, so it answers with a
     * LoginResponse rather than a SignupResponse.
     */
    fun socialSignUp(socialLoginData: SocialLoginData): Observable<LoginResponse> {
        return loginApi.socialLogin(socialLoginData.email,
                                    socialLoginData.firstName,
                                    socialLoginData.lastName,
                                    socialLoginData.picture,
                                    allowMonthlyReportEmails,
                                    allowBrandUpdateEmails)
    }
}
