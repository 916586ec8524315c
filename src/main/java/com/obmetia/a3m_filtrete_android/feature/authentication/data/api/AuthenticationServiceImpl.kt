/*
 * Implements AuthenticationService by forwarding to a Retrofit interface, Api, obtained from
 * initService unless one is passed to the constructor. Every Api method carries a fixed Version
 * header, and all but the token check post form fields; sign-up and social login also send a
 * Region header. The three social providers share one SocialLogin endpoint and differ only in
 * which credential fields they fill, leaving the rest at their defaults. Email login alone
 * inspects the raw Response, turning failures into HttpException and flagging a required password
 * change from the status code.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.ForgotPasswordResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SignupResponse
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialLoginRequest
import com.obmetia.a3m_filtrete_android.feature.authentication.data.model.SocialUserExistsResponse
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * A successful login answered with this status marks the response as needing a password change;
 * any other success code clears the flag.
 */
private const val LOGIN_SUCCESS_CODE_CHANGE_PASSWORD = 202

class AuthenticationServiceImpl(
    private val authenticationApi: Api = initService(Api::class.java)
): AuthenticationService {

    interface Api {

        @Headers("Version: 3.0")
        @FormUrlEncoded
        @POST("Login")
        fun login(@Field("email") email: String,
                  @Field("password") password: String
        ): Single<Response<LoginResponse>>

        @Headers("Version: 4.0")
        @FormUrlEncoded
        @POST("SocialUserExists")
        fun socialUserExists(@Field("socialNetwork") socialNetwork: String,
                             @Field("socialToken") socialToken: String,
                             @Field("authCode") authCode: String? = "",
                             @Field("state") state: String? = ""): Single<SocialUserExistsResponse>

        @Headers("Version: 4.0")
        @FormUrlEncoded
        @POST("SocialLogin")
        fun socialLogin(@Header("Region") region: String = SupportedLocales.retrieveUserRegion().code,
                        @Field("socialNetwork") socialNetwork: String?,
                        @Field("socialToken") socialToken: String? = null,
                        @Field("authCode") authCode: String? = null,
                        @Field("firstName") firstName: String? = null,
                        @Field("lastName") lastName: String? = null,
                        @Field("state") state: String? = null,
                        @Field("emailMonthlyReport") emailMonthlyReport: Boolean? = null,
                        @Field("emailBrandUpdates") emailBrandUpdates: Boolean? = null): Single<LoginResponse>

        @Headers("Version: 3.0")
        @FormUrlEncoded
        @POST("ResendVerificationEmail")
        fun resendEmail(@Field("email") email: String): Completable

        @Headers("Version: 3.0")
        @FormUrlEncoded
        @POST("ResetPassword")
        fun resetPassword(@Field("email") email: String): Single<ForgotPasswordResponse>

        @Headers("Version: 4.0")
        @FormUrlEncoded
        @POST("SignUp")
        fun signUp(@Header("Region") region: String = SupportedLocales.retrieveUserRegion().code,
                   @Field("email") email: String,
                   @Field("password") password: String,
                   @Field("emailMonthlyReport") emailMonthlyReport: Boolean,
                   @Field("emailBrandUpdates") emailBrandUpdates: Boolean): Single<SignupResponse>

        @Headers("Version: 4.0")
        @GET("CheckSocialNetworkAccessToken")
        fun checkSocialNetworkAccessToken(): Single<SocialAccessTokenResponse>
    }

    override fun login(email: String, password: String): Single<LoginResponse> {
        // Unwraps the Response: a 2xx status with a non-null body yields that body, and anything
        // else throws HttpException inside map, which the Single emits as an error.
        return authenticationApi.login(email, password)
            .map {
                val body = it.body()
                if (it.isSuccessful && body != null) {
                    // Example: status 202 sets shouldChangePassword to true, and status 200 sets
                    // it to false.
                    body.shouldChangePassword = it.code() == LOGIN_SUCCESS_CODE_CHANGE_PASSWORD
                    body
                } else {
                    // Covers both non-2xx statuses and a 2xx response with no body, so callers see
                    // one error type for both cases.
                    throw HttpException(it)
                }
            }
    }

    override fun socialUserExists(socialNetwork: String,
                                  socialToken: String,
                                  authCode: String?,
                                  state: String?): Single<SocialUserExistsResponse> {
        // Passes authCode and state through as given, so the Api defaults are never used here;
        // null values are left out of the form.
        return authenticationApi.socialUserExists(socialNetwork,
                                                  socialToken,
                                                  authCode,
                                                  state)
    }

    /**
     * Facebook login sends the social token, Google login the auth code and Apple login the state;
     * each leaves the Region header at its default.
     */
    override fun facebookLogin(socialLoginRequest: SocialLoginRequest): Single<LoginResponse> {
        return authenticationApi.socialLogin(socialNetwork = socialLoginRequest.socialNetwork,
                                             socialToken = socialLoginRequest.socialToken,
                                             emailMonthlyReport = socialLoginRequest.emailMonthlyReport,
                                             emailBrandUpdates = socialLoginRequest.emailBrandUpdates)
    }

    override fun googleLogin(socialLoginRequest: SocialLoginRequest): Single<LoginResponse> {
        return authenticationApi.socialLogin(socialNetwork = socialLoginRequest.socialNetwork,
                                             authCode = socialLoginRequest.authCode,
                                             emailMonthlyReport = socialLoginRequest.emailMonthlyReport,
                                             emailBrandUpdates = socialLoginRequest.emailBrandUpdates)
    }

    /**
     * Apple login sends state but not the auth code, while appleSignUp sends both, plus first and
     * last name.
     */
    override fun appleLogin(socialLoginRequest: SocialLoginRequest): Single<LoginResponse> {
        return authenticationApi.socialLogin(socialNetwork = socialLoginRequest.socialNetwork,
                                             state = socialLoginRequest.state,
                                             emailMonthlyReport = socialLoginRequest.emailMonthlyReport,
                                             emailBrandUpdates = socialLoginRequest.emailBrandUpdates)
    }

    override fun resendVerificationEmail(email: String): Completable {
        return authenticationApi.resendEmail(email)
    }

    override fun resetPassword(email: String): Single<ForgotPasswordResponse> {
        return authenticationApi.resetPassword(email)
    }

    override fun signUp(email: String,
                        password: String,
                        allowMonthlyReportEmails: Boolean,
                        allowBrandUpdateEmails: Boolean,
                        region: SupportedLocales.Region): Single<SignupResponse> {
        // Arguments are positional and follow the Api order: the region header, email, password,
        // then the two email-consent flags.
        return authenticationApi.signUp(region.code,
                                        email,
                                        password,
                                        allowMonthlyReportEmails,
                                        allowBrandUpdateEmails)
    }

    override fun facebookSignUp(socialLoginData: SocialLoginRequest, region: SupportedLocales.Region):
            Single<LoginResponse> {
        // Sends the same fields as facebookLogin, plus an explicit Region header from the chosen
        // region instead of the default.
        return authenticationApi.socialLogin(region = region.code,
                                             socialNetwork = socialLoginData.socialNetwork,
                                             socialToken = socialLoginData.socialToken,
                                             emailMonthlyReport = socialLoginData.emailMonthlyReport,
                                             emailBrandUpdates = socialLoginData.emailBrandUpdates)
    }

    override fun googleSignUp(socialLoginData: SocialLoginRequest, region: SupportedLocales.Region):
            Single<LoginResponse> {
        return authenticationApi.socialLogin(region = region.code,
                                             socialNetwork = socialLoginData.socialNetwork,
                                             authCode = socialLoginData.authCode,
                                             emailMonthlyReport = socialLoginData.emailMonthlyReport,
                                             emailBrandUpdates = socialLoginData.emailBrandUpdates)
    }

    override fun appleSignUp(socialLoginData: SocialLoginRequest, region: SupportedLocales.Region):
            Single<LoginResponse> {
        // This is the only social call that sends first and last name, and it also sends both the
        // auth code and the state.
        return authenticationApi.socialLogin(region = region.code,
            socialNetwork = socialLoginData.socialNetwork,
            authCode = socialLoginData.authCode,
            firstName = socialLoginData.firstName,
            lastName = socialLoginData.lastName,
            state = socialLoginData.state,
            emailMonthlyReport = socialLoginData.emailMonthlyReport,
            emailBrandUpdates = socialLoginData.emailBrandUpdates)
    }

    override fun checkSocialAccessToken(): Single<SocialAccessTokenResponse> {
        // Forwarded unchanged, with none of the status handling that login applies.
        return authenticationApi.checkSocialNetworkAccessToken()
    }
}
